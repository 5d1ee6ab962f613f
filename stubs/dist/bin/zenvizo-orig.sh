#!/bin/sh
# Stand-in for the Zenvizo server start script of the distribution (not available). The install
# fills in its tokens and writes it as bin/zenvizo.sh.
#   zenvizo.sh start   runs the stand-in server (zenvizo.server.StandInServer) in the background
#   zenvizo.sh stop    ends it by its pid
#   zenvizo.sh id      prints the licence-request lines (zenvizo.install.Preth)

JAVA_HOME="@JAVA_HOME@"
ZENVIZO_HOME="@ZENVIZO_HOME@"
LOGDIR="$ZENVIZO_HOME/repository/logs"
PIDFILE="$LOGDIR/zenvizo.pid"

case "$1" in
start)
	if [ -f "$PIDFILE" ] && kill -0 `cat "$PIDFILE"` 2>/dev/null; then
		echo "Zenvizo server already running (pid `cat "$PIDFILE"`)"
		exit 0
	fi
	mkdir -p "$LOGDIR"
	# All output goes to the log, so the caller reading this script's output sees it end.
	nohup "$JAVA_HOME/bin/java" -cp "$ZENVIZO_HOME/lib/zenvizo-common.jar" zenvizo.server.StandInServer \
		"@ZENVIZO_RMI_PORT@" zenvizo "@ZENVIZO_NAME@" '@ZENVIZO_USER@' '@ZENVIZO_PASS@' \
		>> "$LOGDIR/zenvizo.log" 2>&1 < /dev/null &
	echo $! > "$PIDFILE"
	echo "Zenvizo server started (pid $!), log in $LOGDIR/zenvizo.log"
	;;
stop)
	if [ -f "$PIDFILE" ]; then
		kill `cat "$PIDFILE"` 2>/dev/null
		rm -f "$PIDFILE"
		echo "Zenvizo server stopped"
	else
		echo "Zenvizo server is not running"
	fi
	;;
id)
	cd "$ZENVIZO_HOME" && "$JAVA_HOME/bin/java" -classpath lib/zenvizo-common.jar zenvizo.install.Preth
	;;
*)
	echo "Usage: $0 start|stop|id"
	exit 1
	;;
esac
