#!/usr/bin/env bash
# Installs PostgreSQL 15 and Redis from Debian's packages when missing, starts both on localhost
# (PostgreSQL on 5432, Redis on 6379) and creates the csp role and database (password csp).
set -euo pipefail
if ! command -v redis-server >/dev/null || [ ! -x /usr/lib/postgresql/15/bin/postgres ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql-15 redis-server
fi
pg_lsclusters -h | grep -q '^15 *main' || pg_createcluster 15 main
pg_ctlcluster 15 main status >/dev/null || pg_ctlcluster 15 main start
redis-cli ping >/dev/null 2>&1 || redis-server --bind 127.0.0.1 --port 6379 --save '' --daemonize yes
sql() { runuser -u postgres -- psql -tAc "$1"; }
[ "$(sql "select 1 from pg_roles where rolname = 'csp'")" = 1 ] || sql "create role csp login password 'csp'"
[ "$(sql "select 1 from pg_database where datname = 'csp'")" = 1 ] || runuser -u postgres -- createdb -O csp csp
