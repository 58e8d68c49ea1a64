-- Replacement XMPP server for local runs and tests (Debian's prosody): the chat relay the app
-- talks to (Smack, port 16222, domain service.example, no TLS, plain auth, in-band registration).
-- start.sh passes the folder for data, pid and log in the environment variable XMPP_RUN_DIR.
local run_dir = ENV_XMPP_RUN_DIR or "/tmp/ym-xmpp"

data_path = run_dir
pidfile = run_dir .. "/prosody.pid"
certificates = run_dir
log = { info = run_dir .. "/prosody.log" }
run_as_root = true
daemonize = false

plugin_paths = { }
modules_enabled = {
	"roster"; "saslauth"; "disco"; "ping"; "register"; "offline"; "presence";
	"private"; "vcard"; "version"; "uptime"; "time"; "posix";
}
modules_disabled = { "s2s"; "tls" }

c2s_ports = { 16222 }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = { }
http_ports = { }
https_ports = { }
component_ports = { }

allow_registration = true
min_seconds_between_registrations = 0
c2s_require_encryption = false
s2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
limits = { c2s = { rate = "1mb/s" } }

VirtualHost "service.example"
