#!/bin/sh
# Stand-in for the connector server start script of the distribution (not available).
#   jbsrv.sh start   runs the stand-in server (zenvizo.server.StandInServer) in the background: it
#                    binds zenvizo/<ZENVIZO_NAME> on the licence server RMI port (1099 when empty)
#                    and answers the default administrator admin/admin
#   jbsrv.sh stop    ends it by its pid

. "`dirname "$0"`/setenv.sh"
LOGDIR="$ZENVIZO_HOME/logs"
PIDFILE="$LOGDIR/jbsrv.pid"

case "$1" in
start)
	if [ -f "$PIDFILE" ] && kill -0 `cat "$PIDFILE"` 2>/dev/null; then
		echo "Zenvizo Connector server already running (pid `cat "$PIDFILE"`)"
		exit 0
	fi
	mkdir -p "$LOGDIR"
	# All output goes to the log, so the caller reading this script's output sees it end.
	nohup "$JAVA_HOME/bin/java" -cp "$ZENVIZO_HOME/lib/zenvizo-common.jar" zenvizo.server.StandInServer \
		"${LICENSE_PORT:-1099}" zenvizo "$ZENVIZO_NAME" admin admin \
		>> "$LOGDIR/jbsrv.log" 2>&1 < /dev/null &
	echo $! > "$PIDFILE"
	echo "Zenvizo Connector server started (pid $!), log in $LOGDIR/jbsrv.log"
	;;
stop)
	if [ -f "$PIDFILE" ]; then
		kill `cat "$PIDFILE"` 2>/dev/null
		rm -f "$PIDFILE"
		echo "Zenvizo Connector server stopped"
	else
		echo "Zenvizo Connector server is not running"
	fi
	;;
*)
	echo "Usage: $0 start|stop"
	exit 1
	;;
esac
