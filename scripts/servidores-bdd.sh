#!/usr/bin/env bash
# Two MariaDB servers on this machine (BDD_HOST, 127.0.0.1) that stand for the origin and
# destination MySQL servers of the migration (-m). Each has its own data folder and port, and a
# user that logs in over TCP.
#   scripts/servidores-bdd.sh start          initialise (first time) and start both
#   scripts/servidores-bdd.sh stop           stop both
#   scripts/servidores-bdd.sh run CMD [ARG]  start both, run CMD with BDD_* in its environment, stop
set -eu
: "${BDD_DIR:=/tmp/fendario-bdd}"
: "${BDD_HOST:=127.0.0.1}"
: "${BDD_PUERTO_ORIGEN:=33071}"
: "${BDD_PUERTO_DESTINO:=33072}"
: "${BDD_USUARIO:=fendario}"
: "${BDD_CLAVE:=fendario}"
export BDD_HOST BDD_PUERTO_ORIGEN BDD_PUERTO_DESTINO BDD_USUARIO BDD_CLAVE
usuario_so=$(id -un)

iniciar() { # carpeta puerto
  local dir="$BDD_DIR/$1"
  if [ ! -d "$dir/datos/mysql" ]; then
    mkdir -p "$dir/datos"
    mariadb-install-db --no-defaults --user="$usuario_so" --datadir="$dir/datos" --auth-root-authentication-method=socket >"$dir/install.log" 2>&1
  fi
  mariadbd --no-defaults --user="$usuario_so" --datadir="$dir/datos" --port="$2" --bind-address="$BDD_HOST" \
    --socket="$dir/mysqld.sock" --pid-file="$dir/mysqld.pid" --log-error="$dir/error.log" --skip-name-resolve </dev/null >>"$dir/salida.log" 2>&1 &
  for _ in $(seq 60); do
    mariadb --no-defaults -uroot --socket="$dir/mysqld.sock" -e "select 1" >/dev/null 2>&1 && break
    sleep 0.5
  done
  mariadb --no-defaults -uroot --socket="$dir/mysqld.sock" -e \
    "CREATE USER IF NOT EXISTS '$BDD_USUARIO'@'%' IDENTIFIED BY '$BDD_CLAVE'; GRANT ALL ON *.* TO '$BDD_USUARIO'@'%';"
}

detener() { # carpeta
  local dir="$BDD_DIR/$1"
  if [ -f "$dir/mysqld.pid" ]; then
    mariadb-admin --no-defaults -uroot --socket="$dir/mysqld.sock" shutdown || true
  fi
}

case "${1:-}" in
  start) iniciar origen "$BDD_PUERTO_ORIGEN"; iniciar destino "$BDD_PUERTO_DESTINO" ;;
  stop) detener origen; detener destino ;;
  run)
    shift
    "$0" start
    trap '"$0" stop' EXIT
    "$@"
    ;;
  *) echo "uso: $0 start|stop|run CMD [ARG...]" >&2; exit 2 ;;
esac
