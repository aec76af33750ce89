#!/bin/sh
# Preview command of the command-line preview transforms (DocCommandLineTransform,
# DocInfoPrintTransform): docpreview.sh <host print file> <preview file> [title]
# Turns the host's line print output into an HTML preview page.
[ -r "$1" ] || { echo "docpreview: cannot read $1" >&2; exit 2; }
{
  printf '<html><head><title>%s</title></head><body><pre>\n' "${3:-Print preview}"
  sed -e 's/&/\&amp;/g' -e 's/</\&lt;/g' -e 's/>/\&gt;/g' "$1"
  printf '</pre></body></html>\n'
} > "$2" || exit 2
echo "docpreview: $1 -> $2"
