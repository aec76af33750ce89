-- The document library of the document model (com.ibm.doc.core): the items in DGIL (templates "L", paragraphs "T",
-- saved document instances "I"), the paragraphs a template holds in DGO (in sequence; DGO_ATTR 'Y' = selected by
-- default) and the text lines of paragraphs and saved instances in DGT. A variable is written "&name." in the text.
CREATE TABLE IF NOT EXISTS DGIL (
    REC_NAME        VARCHAR(64)  NOT NULL,
    REC_TYPE        CHAR(1)      NOT NULL,
    REC_DESCRIPTION VARCHAR(254),
    REC_PARENT      VARCHAR(64),
    PRIMARY KEY (REC_NAME, REC_TYPE)
);
CREATE TABLE IF NOT EXISTS DGO (
    DGO_GIL_REC_IDE VARCHAR(64) NOT NULL,
    DGO_SEQNUM      INTEGER     NOT NULL,
    DGO_REC_IDE     VARCHAR(64) NOT NULL,
    DGO_REC_TYPE    CHAR(1)     NOT NULL,
    DGO_ATTR        CHAR(1)     NOT NULL,
    PRIMARY KEY (DGO_GIL_REC_IDE, DGO_SEQNUM)
);
CREATE TABLE IF NOT EXISTS DGT (
    REC_NAME    VARCHAR(64)   NOT NULL,
    REC_TYPE    CHAR(1)       NOT NULL,
    DGT_SEG_NUM INTEGER       NOT NULL,
    DGT_SEG_TXT VARCHAR(2048) NOT NULL,
    PRIMARY KEY (REC_NAME, REC_TYPE, DGT_SEG_NUM)
);

-- Two sample letters: IGFLETTER and its German variant IGFLETTERDE (the sample rule set picks it for German data).
INSERT INTO DGIL (REC_NAME, REC_TYPE, REC_DESCRIPTION) VALUES
    ('IGFLETTER', 'L', 'Contract renewal letter'),
    ('IGFLETTERDE', 'L', 'Contract renewal letter, German'),
    ('ADDRESS', 'T', 'Address block'),
    ('GREETING', 'T', 'Greeting'),
    ('BODY', 'T', 'Renewal text'),
    ('CLOSING', 'T', 'Closing'),
    ('OFFERS', 'T', 'Postscript on offers'),
    ('ANREDE', 'T', 'Greeting, German'),
    ('TEXT', 'T', 'Renewal text, German'),
    ('GRUSS', 'T', 'Closing, German')
ON CONFLICT DO NOTHING;
INSERT INTO DGO (DGO_GIL_REC_IDE, DGO_SEQNUM, DGO_REC_IDE, DGO_REC_TYPE, DGO_ATTR) VALUES
    ('IGFLETTER', 1, 'ADDRESS', 'T', 'Y'),
    ('IGFLETTER', 2, 'GREETING', 'T', 'Y'),
    ('IGFLETTER', 3, 'BODY', 'T', 'Y'),
    ('IGFLETTER', 4, 'CLOSING', 'T', 'Y'),
    ('IGFLETTER', 5, 'OFFERS', 'T', 'N'),
    ('IGFLETTERDE', 1, 'ADDRESS', 'T', 'Y'),
    ('IGFLETTERDE', 2, 'ANREDE', 'T', 'Y'),
    ('IGFLETTERDE', 3, 'TEXT', 'T', 'Y'),
    ('IGFLETTERDE', 4, 'GRUSS', 'T', 'Y')
ON CONFLICT DO NOTHING;
INSERT INTO DGT (REC_NAME, REC_TYPE, DGT_SEG_NUM, DGT_SEG_TXT) VALUES
    ('ADDRESS', 'T', 1, '&NAME.'),
    ('ADDRESS', 'T', 2, '&STREET.'),
    ('ADDRESS', 'T', 3, '&CITY.'),
    ('GREETING', 'T', 1, 'Dear &NAME.,'),
    ('BODY', 'T', 1, 'your contract &CONTRACT. has been renewed.'),
    ('CLOSING', 'T', 1, 'Kind regards'),
    ('OFFERS', 'T', 1, 'P.S. Ask us about our new offers.'),
    ('ANREDE', 'T', 1, 'Guten Tag &NAME.,'),
    ('TEXT', 'T', 1, 'Ihr Vertrag &CONTRACT. wurde verlaengert.'),
    ('GRUSS', 'T', 1, 'Mit freundlichen Gruessen')
ON CONFLICT DO NOTHING;
