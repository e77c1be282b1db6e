#!/bin/sh
# Plain stand-in for WebSphere's wsadmin: it understands only
#   wsadmin.sh [-user U -password P] -c "$AdminControl getAttribute BEAN ATTR"
# and answers from its own JVM's platform MBeans through WsAdmin.java beside it.
exec java "$(dirname "$0")/WsAdmin.java" "$@"
