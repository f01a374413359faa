-- Stand-in for the Gene Ontology's public MySQL database, which cannot be reached from here: the
-- term table that querySQL's GO queries read, a few of its terms, and its read-only user.
DROP DATABASE IF EXISTS go_latest;
CREATE DATABASE go_latest;
USE go_latest;
CREATE TABLE term (id INT PRIMARY KEY, name VARCHAR(255), term_type VARCHAR(55), acc VARCHAR(255), is_obsolete INT, is_root INT);
INSERT INTO term VALUES
(1, 'biological_process', 'biological_process', 'GO:0008150', 0, 1),
(2, 'molecular_function', 'molecular_function', 'GO:0003674', 0, 1),
(3, 'cellular_component', 'cellular_component', 'GO:0005575', 0, 1),
(4, 'transcription, DNA-templated', 'biological_process', 'GO:0006351', 0, 0),
(5, 'DNA binding', 'molecular_function', 'GO:0003677', 0, 0),
(6, 'nucleus', 'cellular_component', 'GO:0005634', 0, 0);
CREATE USER IF NOT EXISTS 'go_select'@'localhost' IDENTIFIED BY 'amigo';
CREATE USER IF NOT EXISTS 'go_select'@'127.0.0.1' IDENTIFIED BY 'amigo';
GRANT SELECT ON go_latest.* TO 'go_select'@'localhost';
GRANT SELECT ON go_latest.* TO 'go_select'@'127.0.0.1';
