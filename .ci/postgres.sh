#!/usr/bin/env bash
# Starts the machine's PostgreSQL on 127.0.0.1:5432 and makes the database the program uses:
# role and database "fsn" (password "fsn"), with the schema files of src/main/webapp/internals/db applied.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
if ! pg_lsclusters -h | grep -q online; then
    read -r ver name _ < <(pg_lsclusters -h | head -n 1)
    pg_ctlcluster "$ver" "$name" start
fi
as_pg() { su postgres -c "$*"; }
as_pg "psql -qtAc \"SELECT 1 FROM pg_roles WHERE rolname='fsn'\"" | grep -q 1 \
    || as_pg "psql -qc \"CREATE ROLE fsn LOGIN PASSWORD 'fsn'\""
as_pg "psql -qtAc \"SELECT 1 FROM pg_database WHERE datname='fsn'\"" | grep -q 1 \
    || as_pg "createdb -O fsn fsn"
for f in src/main/webapp/internals/db/*.sql; do
    PGPASSWORD=fsn PGOPTIONS=--client-min-messages=warning psql -q -h 127.0.0.1 -U fsn -d fsn -v ON_ERROR_STOP=1 -f "$f"
done
