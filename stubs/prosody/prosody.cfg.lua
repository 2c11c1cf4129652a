-- Stand-in chat server: Debian's prosody as the XMPP server that XmppManager logs in to
-- (MainActivity.HOST/PORT: chat.example:5222, resolved through stubs/hosts). Started by
-- stubs/prosody/start; data, pid and log go to $ELTADOR_PROSODY_DIR (target/prosody by default).
local dir = ENV_ELTADOR_PROSODY_DIR or "/tmp/eltador-prosody"

run_as_root = true
pidfile = dir .. "/prosody.pid"
data_path = dir .. "/data"
log = { info = dir .. "/prosody.log" }
certificates = dir

modules_enabled = { "roster", "saslauth", "disco", "ping", "register" }

c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
-- accounts are made by in-band registration (the back-end stand-in, see stubs/server)
allow_registration = true

VirtualHost "chat.example"
