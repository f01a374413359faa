#!/bin/bash
# Starts the stand-in servers on this machine, for the tests and the demo run: MariaDB with the
# Ensembl core stand-in, the GO stand-in and a lab database (the shipped datasets schema), and
# sshd with a tunnel user, its host key known to this user. Needs root and Debian's mariadb-server
# and openssh-server.
set -e
cd "$(dirname "$0")/.."
if ! mariadb-admin ping >/dev/null 2>&1; then
	service mariadb start >/dev/null
fi
mariadb < stubs/ensembl/exemplum_fictum_core_1_1.sql
mariadb < stubs/go/go_latest.sql
mariadb -e "CREATE DATABASE IF NOT EXISTS callelix_lab;
	CREATE USER IF NOT EXISTS 'callelix'@'localhost' IDENTIFIED BY 'callelix';
	CREATE USER IF NOT EXISTS 'callelix'@'127.0.0.1' IDENTIFIED BY 'callelix';
	GRANT ALL ON callelix_lab.* TO 'callelix'@'localhost';
	GRANT ALL ON callelix_lab.* TO 'callelix'@'127.0.0.1';"
mariadb callelix_lab < src/main/resources/Callelix/datasets.sql
id callelix >/dev/null 2>&1 || useradd -m callelix
echo callelix:callelix | chpasswd
mkdir -p /run/sshd
ssh-keygen -A >/dev/null
(exec 3<>/dev/tcp/127.0.0.1/22) 2>/dev/null || /usr/sbin/sshd -o PasswordAuthentication=yes
# the tunnel checks the server's host key against ~/.ssh/known_hosts, as OpenSSH does
mkdir -p ~/.ssh
for i in 1 2 3 4 5; do
	ssh-keygen -F localhost >/dev/null 2>&1 && break
	ssh-keyscan localhost 2>/dev/null >> ~/.ssh/known_hosts
	sleep 1
done
