#!/usr/bin/env bash
# Installs what the build needs besides Java and Maven (run as root): Debian 12 packages, amd64 and arm64 alike.
set -euo pipefail
export DEBIAN_FRONTEND=noninteractive
apt-get update
apt-get install -y aapt android-framework-res unzip
