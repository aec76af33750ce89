-- The DB2 host of the ASF application (nickname DB2 of DocNetworkConfiguration.xml):
-- FSNT1TD_BASE holds request and reply data longer than the parameters of the stored procedure,
-- FSNASFSP is the stored procedure (PL/pgSQL stand-in of the host program; the same host logic as
-- standin.mainframe.AsfHost). In: p_sib = 524-character SIB2 header, p_data = parameters and data
-- (or a blank), p_key = key of an FSNT1TD_BASE row holding parameters and data instead.
-- Out: p_sib = reply SIB2, p_data = reply data; a request that came in a row is answered in that row.
-- The setting standin.webserver of the session (host:port/context of the web application, set by the
-- DB2 data source stand-in) is the server an invocation reply names.
CREATE TABLE IF NOT EXISTS FSNT1TD_BASE (
    DTDB_REC_IDE   INTEGER GENERATED ALWAYS AS IDENTITY PRIMARY KEY,
    DTDB_BLOB_FLAG CHAR(1),
    DTDB_CLOB_FLAG CHAR(1),
    DTDB_CLOB_ROW  TEXT,
    DTDB_BLOB_ROW  OID
);

-- A document row's large object goes with the row.
CREATE OR REPLACE FUNCTION fsnt1td_base_unlink() RETURNS TRIGGER LANGUAGE plpgsql AS $$
BEGIN
    IF OLD.DTDB_BLOB_ROW IS NOT NULL THEN
        PERFORM lo_unlink(OLD.DTDB_BLOB_ROW);
    END IF;
    RETURN OLD;
END;
$$;
CREATE OR REPLACE TRIGGER fsnt1td_base_unlink BEFORE DELETE ON FSNT1TD_BASE FOR EACH ROW EXECUTE FUNCTION fsnt1td_base_unlink();

CREATE OR REPLACE FUNCTION fsnasf_xml(t TEXT) RETURNS TEXT LANGUAGE sql IMMUTABLE AS $$
    SELECT replace(replace(replace(replace(t, '&', '&amp;'), '<', '&lt;'), '>', '&gt;'), '"', '&quot;')
$$;

-- The text of a printed line in the host code page (EBCDIC 1148), as AFP carries it: one byte for
-- each character U+0020 to U+00FF, the euro sign, '?' (0x6F) for any other character.
CREATE OR REPLACE FUNCTION fsnasf_ebcdic(t TEXT) RETURNS BYTEA LANGUAGE plpgsql IMMUTABLE AS $$
DECLARE
    v_table BYTEA := decode('404f7f7b5b6c507d4d5d5c4e6b604b61f0f1f2f3f4f5f6f7f8f97a5e4c7e6e6f7cc1c2c3c4c5c6c7c8c9d1d2d3d4d5d6d7d8d9'
        || 'e2e3e4e5e6e7e8e94ae05a5f6d79818283848586878889919293949596979899a2a3a4a5a6a7a8a9c0bbd0a107202122232415061728'
        || '292a2b2c090a1b30311a333435360838393a3b04143eff41aab0b16fb26ab5bdb49a8abacaafbc908feafabea0b6b39dda9b8bb7b8b9'
        || 'ab6465626663679e687471727378757677ac69edeeebefecbf80fdfefbfcadae594445424643479c4854515253585556578c49cdcecb'
        || 'cfcce170dddedbdc8d8edf', 'hex');
    v_out   BYTEA := '';
    v_code  INTEGER;
BEGIN
    FOR i IN 1 .. length(t) LOOP
        v_code := ascii(substr(t, i, 1));
        v_out := v_out || CASE WHEN v_code BETWEEN 32 AND 255 THEN substr(v_table, v_code - 31, 1)
                               WHEN v_code = 8364 THEN '\x9f'::BYTEA ELSE '\x6f'::BYTEA END;
    END LOOP;
    RETURN v_out;
END;
$$;

-- An AFP structured field: 0x5A, length, identifier, flags, sequence number, data.
CREATE OR REPLACE FUNCTION fsnasf_field(p_id INTEGER, p_data BYTEA) RETURNS BYTEA LANGUAGE sql IMMUTABLE AS $$
    SELECT '\x5a'::BYTEA || substring(int4send(8 + length(p_data)) FROM 3) || substring(int4send(p_id) FROM 2)
        || '\x000000'::BYTEA || p_data
$$;

CREATE OR REPLACE PROCEDURE FSNASFSP(INOUT p_sib CHAR, INOUT p_data CHAR, INOUT p_key INTEGER)
LANGUAGE plpgsql AS $$
DECLARE
    v_sib      TEXT := rpad(coalesce(p_sib::text, ''), 524);
    v_rest     TEXT;
    v_row      BOOLEAN := FALSE;
    v_code     TEXT;
    v_user     TEXT;
    v_lang     TEXT;
    v_term     TEXT;
    v_record   TEXT;
    v_len      INTEGER;
    v_nparm    INTEGER;
    v_data     TEXT;
    v_parm     TEXT;
    v_names    TEXT[] := '{}';
    v_values   TEXT[] := '{}';
    v_rc       TEXT := '00';
    v_text     TEXT;
    v_xml      TEXT := '';
    v_item     TEXT;
    v_info     TEXT := '';
    v_reply    TEXT;
    v_lines    TEXT[];
    v_afp      BYTEA;
    v_chars    BYTEA;
    v_page     TEXT;
BEGIN
    IF substr(v_sib, 337, 10) !~ '^[0-9]{10}$' OR substr(v_sib, 347, 8) !~ '^[0-9]{8}$' THEN
        v_sib := overlay(repeat(' ', 524) placing '02' from 1 for 2);
        v_rc := '16';
        v_text := 'INVALID SIB RECEIVED';
    ELSE
        v_len := substr(v_sib, 337, 10)::INTEGER;
        v_nparm := substr(v_sib, 347, 8)::INTEGER;
        SELECT DTDB_CLOB_ROW INTO v_rest FROM FSNT1TD_BASE WHERE DTDB_REC_IDE = p_key AND DTDB_CLOB_FLAG = '1';
        v_row := FOUND AND v_rest IS NOT NULL;
        IF NOT v_row THEN
            v_rest := rpad(coalesce(p_data::text, ''), greatest(v_len - 524, 0));
        END IF;
        v_code := trim(substr(v_sib, 309, 8));
        v_user := trim(substr(v_sib, 3, 8));
        v_lang := trim(substr(v_sib, 28, 3));
        v_term := trim(substr(v_sib, 269, 8));
        v_record := trim(substr(v_sib, 321, 16));
        FOR i IN 0 .. least(v_nparm, length(v_rest) / 105) - 1 LOOP
            v_parm := substr(v_rest, i * 105 + 1, 105);
            v_names := v_names || trim(substr(v_parm, 1, 10));
            v_values := v_values || trim(substr(v_parm, 46, CASE WHEN substr(v_parm, 44, 2) ~ '^[0-9]{2}$'
                                                         THEN least(substr(v_parm, 44, 2)::INTEGER, 60) ELSE 60 END));
        END LOOP;
        v_data := substr(v_rest, v_nparm * 105 + 1, greatest(v_len - 524 - v_nparm * 105, 0));

        IF v_code NOT IN ('S_SIGNON', 'SIGNON', 'SIGNOFF', 'GET_GIL', 'SIGN_GIL', 'SIGNOFFI', 'PROC_ATD', 'GET_LRR',
            'GETF_LTD', 'GET_HELP', 'SAVE_LRR', 'FINI_LRR', 'UPDT_LRR', 'GET_PROP', 'DEST_LRR', 'UPDT_PRM',
            'SAVE_PRM', 'FINI_PRM', 'FINI_ALL', 'GET_SRCH', 'GET_FIND', 'RUN_CMDL', 'GET_FORM', 'LRRPREVW',
            'PARPREVW', 'LRRQPREV', 'PARQPREV', 'GET_HPAR', 'GET_PPAR', 'PROC_EX1', 'PROC_EX2', 'GETLTDLS',
            'SAVE_LCT', 'LCTQPREV', 'LCTPREVW', 'IMM_PRNT', 'GILPREVW', 'GILQPREV', 'GETLRRID', 'RUN_TRAN',
            'RES_TRAN', 'DEST_XML', 'SIGNDATA', 'GMAILAFP', 'GMAILHTM', 'GMAILTXT', 'GMAILPS', 'MAILOK',
            'MAILFAIL', 'GIL_MAIL', 'ARCPREVW', 'ARCQPREV', 'LST_OPTP', 'GET_CMSH', 'SSUS_LRR', 'SSUS_PRM',
            'SSUS_LCT', 'PRRT_LCT', 'PROC_LCT', 'SUB_ATD', 'PROC_SIB') THEN
            v_rc := '12';
            v_text := 'REQUEST ' || v_code || ' IS NOT SUPPORTED';
        ELSIF v_code IN ('S_SIGNON', 'SIGNON', 'SIGN_GIL', 'SIGNDATA', 'RUN_TRAN') AND v_user = '' THEN
            v_rc := '12';
            v_text := 'USER ID MISSING FOR ' || v_code;
        ELSIF v_code = 'RUN_TRAN' THEN
            v_item := v_record;
            FOR i IN 1 .. coalesce(array_length(v_names, 1), 0) LOOP
                IF v_names[i] = 'DXBRCID' THEN v_item := v_values[i]; END IF;
                IF v_names[i] = 'DXBFNCT' THEN v_info := v_values[i]; END IF;
            END LOOP;
            v_info := v_info || '/' || coalesce(array_length(v_names, 1), 0);
            v_text := 'TRANSACTION STARTED FOR ' || v_term;
            v_xml := '<docAInvoke><AIHdr>ASF</AIHdr><AIServer>'
                || fsnasf_xml(coalesce(current_setting('standin.webserver', true), ''))
                || '</AIServer><AIHostnick>DB2</AIHostnick><AILanguage>'
                || CASE WHEN length(v_lang) >= 2 THEN lower(substr(v_lang, 1, 2)) ELSE 'en' END
                || '</AILanguage><AISessionid>' || fsnasf_xml(v_term) || '</AISessionid><AIUser>' || fsnasf_xml(v_user)
                || '</AIUser><AICalllevel>01</AICalllevel><AIObject>' || fsnasf_xml(v_item) || '</AIObject><AIInfo>'
                || fsnasf_xml(v_info) || '</AIInfo><AISokey></AISokey><AITrace>N</AITrace><AITstmp>'
                || to_char(now(), 'YYYYMMDDHH24MISS') || '</AITstmp></docAInvoke>';
        ELSIF v_code = 'LRRPREVW' OR (v_code = 'SIGNDATA' AND 'DXBSELEND' = ANY (v_names)) THEN
            -- The printed document (AFP, one page per 50 lines, one presentation text field per
            -- line): a header line, the parameters and the text lines of the data, which are the
            -- LINE(...) commands of a MODIFYTEXT section when the data holds one, else the data
            -- split at ';'.
            v_item := v_record;
            FOR i IN 1 .. coalesce(array_length(v_names, 1), 0) LOOP
                IF v_names[i] = 'DXBRCID' THEN v_item := v_values[i]; END IF;
            END LOOP;
            v_lines := ARRAY['DB2 ' || v_code || ' ' || v_item || ' for ' || v_user];
            FOR i IN 1 .. coalesce(array_length(v_names, 1), 0) LOOP
                v_lines := v_lines || (v_names[i] || ' = ' || v_values[i]);
            END LOOP;
            IF position('MODIFYTEXT;' IN v_data) > 0 THEN
                v_parm := substr(v_data, position('MODIFYTEXT;' IN v_data));
                IF position('ENDMODIFYTEXT;' IN v_parm) > 0 THEN
                    v_parm := substr(v_parm, 1, position('ENDMODIFYTEXT;' IN v_parm) - 1);
                END IF;
                -- (the first quantifier of an expression sets its greediness: LINE\((.*?)\); ends at the
                -- first ");", and the quotes around the text are taken off after)
                v_lines := v_lines || ARRAY(SELECT replace(replace(replace(replace(replace(regexp_replace(regexp_replace(m[1],
                    '^''', ''), '''$', ''), '&apos;', ''''), '&quot;', '"'), '&lt;', '<'), '&gt;', '>'), '&amp;', '&')
                    FROM regexp_matches(v_parm, 'LINE\((.*?)\);', 'g') AS m);
            ELSE
                v_lines := v_lines || ARRAY(SELECT trim(l) FROM unnest(string_to_array(v_data, ';')) AS l WHERE trim(l) <> '');
            END IF;
            v_afp := fsnasf_field(x'D3A8A8'::INTEGER, fsnasf_ebcdic('DOCUMENT'));
            FOR p IN 0 .. (array_length(v_lines, 1) - 1) / 50 LOOP
                v_page := 'PAGE' || lpad((p + 1)::TEXT, 4, '0');
                v_afp := v_afp || fsnasf_field(x'D3A8AF'::INTEGER, fsnasf_ebcdic(v_page))
                    || fsnasf_field(x'D3A89B'::INTEGER, fsnasf_ebcdic('TEXT0001'));
                FOR i IN p * 50 + 1 .. least(array_length(v_lines, 1), p * 50 + 50) LOOP
                    -- control sequences: absolute move baseline, absolute move inline, transparent data
                    v_chars := fsnasf_ebcdic(left(v_lines[i], 250));
                    v_afp := v_afp || fsnasf_field(x'D3EE9B'::INTEGER, '\x2bd304d3'::BYTEA
                        || substring(int4send(200 + (i - p * 50 - 1) * 240) FROM 3) || '\x04c700c8'::BYTEA
                        || substring(int4send(2 + length(v_chars)) FROM 4) || '\xda'::BYTEA || v_chars);
                END LOOP;
                v_afp := v_afp || fsnasf_field(x'D3A99B'::INTEGER, fsnasf_ebcdic('TEXT0001'))
                    || fsnasf_field(x'D3A9AF'::INTEGER, fsnasf_ebcdic(v_page));
            END LOOP;
            v_afp := v_afp || fsnasf_field(x'D3A9A8'::INTEGER, fsnasf_ebcdic('DOCUMENT'));
            v_text := v_code || ' PRINTED';
        ELSE
            v_text := CASE WHEN v_code = 'RES_TRAN' THEN 'TRANSACTION RESUMED FOR ' || v_term ELSE v_code || ' COMPLETED' END;
            v_xml := '<DocHostReply host="DB2" request="' || v_code || '" user="' || fsnasf_xml(v_user)
                || '" terminal="' || fsnasf_xml(v_term) || '" record="' || fsnasf_xml(v_record)
                || '" language="' || fsnasf_xml(v_lang) || '" datalength="' || length(v_data)
                || '" digest="' || md5(v_data) || '">';
            FOR i IN 1 .. coalesce(array_length(v_names, 1), 0) LOOP
                v_xml := v_xml || '<Parm name="' || fsnasf_xml(v_names[i]) || '">' || fsnasf_xml(v_values[i]) || '</Parm>';
            END LOOP;
            v_xml := v_xml || '</DocHostReply>';
        END IF;
    END IF;

    v_sib := overlay(v_sib placing '2' from 89 for 1);
    v_sib := overlay(v_sib placing rpad(v_text, 79) from 90 for 79);
    v_sib := overlay(v_sib placing v_rc from 169 for 2);
    v_sib := overlay(v_sib placing lpad((524 + length(v_xml))::TEXT, 10, '0') from 337 for 10);
    v_sib := overlay(v_sib placing '00000000' from 347 for 8);
    v_sib := overlay(v_sib placing repeat(' ', 8) from 422 for 8);
    v_sib := overlay(v_sib placing '0' from 432 for 1);
    IF v_afp IS NOT NULL THEN
        -- printed (PrinterDS 1): the document waits as a large object in the row named by p_key
        v_sib := overlay(v_sib placing lpad((524 + length(v_afp))::TEXT, 10, '0') from 337 for 10);
        v_sib := overlay(v_sib placing '1' from 432 for 1);
        IF v_row THEN
            UPDATE FSNT1TD_BASE SET DTDB_BLOB_FLAG = '1', DTDB_BLOB_ROW = lo_from_bytea(0, v_afp) WHERE DTDB_REC_IDE = p_key;
        ELSE
            INSERT INTO FSNT1TD_BASE (DTDB_BLOB_FLAG, DTDB_CLOB_FLAG, DTDB_BLOB_ROW) VALUES ('1', '0', lo_from_bytea(0, v_afp))
                RETURNING DTDB_REC_IDE INTO p_key;
        END IF;
    END IF;
    v_reply := v_sib || v_xml;

    p_sib := v_sib;
    IF v_row THEN
        UPDATE FSNT1TD_BASE SET DTDB_CLOB_ROW = v_reply WHERE DTDB_REC_IDE = p_key;
        p_data := '';
    ELSE
        p_data := v_xml;
    END IF;
END;
$$;
