#!/bin/sh
# Stand-in for the connector's environment script of the distribution (not available). The install
# fills the @TOKENS@ and writes it as bin/setenv.sh; bin/jbsrv.sh reads it.

JAVA_HOME="@JAVA_HOME@"
ZENVIZO_HOME="@ZENVIZO_HOME@"
@BASE@
ZENVIZO_NAME="@ZENVIZO_NAME@"
ZENVIZO_LANG="@LANG@"
LICENSE_START="@LICENSE_START@"
USE_MULTICAST="@USE_MULTICAST@"
LICENSE_PORT="@LICENSE_PORT@"
export JAVA_HOME ZENVIZO_HOME ZENVIZO_BASE ZENVIZO_NAME ZENVIZO_LANG LICENSE_START USE_MULTICAST LICENSE_PORT
