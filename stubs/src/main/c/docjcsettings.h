/* Stand-in for the client settings store of the native browser client (the "registry" that
 * docjcinit writes and docjie reads): key=value lines in the file named by the environment
 * variable DOCJCINIT_FILE, by default $HOME/.docjcinit. */
#ifndef DOCJCSETTINGS_H
#define DOCJCSETTINGS_H

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define DOCJC_MAX 64
#define DOCJC_LEN 1024

static char docjc_keys[DOCJC_MAX][DOCJC_LEN];
static char docjc_vals[DOCJC_MAX][DOCJC_LEN];
static int docjc_count = 0;

static void docjc_path(char *buf, size_t len)
{
    const char *f = getenv("DOCJCINIT_FILE");
    const char *home = getenv("HOME");
    if (f != NULL && *f) {
        snprintf(buf, len, "%s", f);
    } else {
        snprintf(buf, len, "%s/.docjcinit", home != NULL ? home : ".");
    }
}

static void docjc_load(void)
{
    char path[DOCJC_LEN], line[2 * DOCJC_LEN + 2];
    FILE *fp;
    docjc_count = 0;
    docjc_path(path, sizeof path);
    fp = fopen(path, "r");
    if (fp == NULL) {
        return;
    }
    while (docjc_count < DOCJC_MAX && fgets(line, sizeof line, fp) != NULL) {
        char *eq = strchr(line, '=');
        line[strcspn(line, "\r\n")] = 0;
        if (eq == NULL) {
            continue;
        }
        *eq = 0;
        snprintf(docjc_keys[docjc_count], DOCJC_LEN, "%s", line);
        snprintf(docjc_vals[docjc_count], DOCJC_LEN, "%s", eq + 1);
        docjc_count++;
    }
    fclose(fp);
}

static void docjc_save(void)
{
    char path[DOCJC_LEN];
    FILE *fp;
    int i;
    docjc_path(path, sizeof path);
    fp = fopen(path, "w");
    if (fp == NULL) {
        return;
    }
    for (i = 0; i < docjc_count; i++) {
        fprintf(fp, "%s=%s\n", docjc_keys[i], docjc_vals[i]);
    }
    fclose(fp);
}

static const char *docjc_get(const char *key)
{
    int i;
    for (i = 0; i < docjc_count; i++) {
        if (strcmp(docjc_keys[i], key) == 0) {
            return docjc_vals[i];
        }
    }
    return NULL;
}

/* value NULL deletes the key */
static void docjc_put(const char *key, const char *value)
{
    int i;
    for (i = 0; i < docjc_count; i++) {
        if (strcmp(docjc_keys[i], key) == 0) {
            break;
        }
    }
    if (value == NULL) {
        if (i < docjc_count) {
            docjc_count--;
            memcpy(docjc_keys[i], docjc_keys[docjc_count], DOCJC_LEN);
            memcpy(docjc_vals[i], docjc_vals[docjc_count], DOCJC_LEN);
        }
        return;
    }
    if (i == docjc_count) {
        if (docjc_count == DOCJC_MAX) {
            return;
        }
        docjc_count++;
        snprintf(docjc_keys[i], DOCJC_LEN, "%s", key);
    }
    snprintf(docjc_vals[i], DOCJC_LEN, "%s", value);
}

#endif
