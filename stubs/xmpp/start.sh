#!/bin/bash
# Starts the replacement XMPP server (Debian's prosody, configured by prosody.cfg.lua beside this script)
# in the background for one run, and waits until its c2s port 16222 answers.
# Usage: stubs/xmpp/start.sh [run-dir]   (data, pid and log go to run-dir, default: a new temp folder)
# Stop:  kill "$(cat <run-dir>/prosody.pid)"
set -e
here=$(cd "$(dirname "$0")" && pwd)
run_dir=${1:-$(mktemp -d /tmp/ym-xmpp.XXXXXX)}
mkdir -p "$run_dir"
XMPP_RUN_DIR="$run_dir" nohup prosody --config "$here/prosody.cfg.lua" -F > "$run_dir/stdout.log" 2>&1 &
echo $! > "$run_dir/prosody.pid"
i=0
while ! (exec 3<>/dev/tcp/127.0.0.1/16222) 2>/dev/null; do
  i=$((i + 1))
  if [ $i -gt 100 ] || ! kill -0 "$(cat "$run_dir/prosody.pid")" 2>/dev/null; then
    echo "prosody did not start, see $run_dir" >&2; cat "$run_dir/stdout.log" "$run_dir/prosody.log" >&2 2>/dev/null || true
    exit 1
  fi
  sleep 0.1
done
echo "$run_dir"
