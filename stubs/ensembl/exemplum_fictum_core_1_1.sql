-- Stand-in for an Ensembl core database, which cannot be reached from here: a made-up organism,
-- three short chromosomes and a dozen genes, in only the tables and columns Callelix reads,
-- under Ensembl's own names. The user anonymous reads it as Ensembl's public servers allow.
DROP DATABASE IF EXISTS exemplum_fictum_core_1_1;
CREATE DATABASE exemplum_fictum_core_1_1;
USE exemplum_fictum_core_1_1;
CREATE TABLE coord_system (coord_system_id INT UNSIGNED PRIMARY KEY, species_id INT UNSIGNED, name VARCHAR(40), version VARCHAR(255), `rank` INT, attrib VARCHAR(255));
CREATE TABLE seq_region (seq_region_id INT UNSIGNED PRIMARY KEY, name VARCHAR(255), coord_system_id INT UNSIGNED, length INT UNSIGNED);
CREATE TABLE gene (gene_id INT UNSIGNED PRIMARY KEY, biotype VARCHAR(40), seq_region_id INT UNSIGNED, seq_region_start INT UNSIGNED, seq_region_end INT UNSIGNED, seq_region_strand TINYINT(2), description TEXT, stable_id VARCHAR(128));
INSERT INTO coord_system VALUES (1, 1, 'chromosome', 'EF1', 1, 'default_version'), (2, 1, 'contig', NULL, 2, 'default_version,sequence_level');
INSERT INTO seq_region VALUES (1, 'I', 1, 15000), (2, 'II', 1, 10000), (3, 'III', 1, 6000), (4, 'contig_1', 2, 15000);
INSERT INTO gene VALUES
(1, 'protein_coding', 1, 500, 1700, 1, 'putative transporter', 'EFA001W'),
(2, 'protein_coding', 1, 2100, 3300, -1, 'ribosomal protein', 'EFA002C'),
(3, 'protein_coding', 1, 4000, 5800, 1, 'kinase of the cell cycle', 'EFA003W'),
(4, 'protein_coding', 1, 6500, 7400, -1, NULL, 'EFA004C'),
(5, 'protein_coding', 1, 9000, 11000, 1, 'helicase', 'EFA005W'),
(6, 'protein_coding', 1, 12000, 13500, -1, 'membrane protein', 'EFA006C'),
(7, 'protein_coding', 2, 400, 1500, -1, 'histone chaperone', 'EFB001C'),
(8, 'protein_coding', 2, 2500, 4200, 1, 'transcription factor', 'EFB002W'),
(9, 'protein_coding', 2, 5000, 6100, 1, NULL, 'EFB003W'),
(10, 'protein_coding', 2, 7000, 9200, -1, 'heat shock protein', 'EFB004C'),
(11, 'protein_coding', 3, 300, 1800, 1, 'stress response regulator', 'EFC001W'),
(12, 'protein_coding', 3, 3000, 5200, -1, 'dehydrogenase', 'EFC002C');
CREATE USER IF NOT EXISTS 'anonymous'@'localhost';
GRANT SELECT ON exemplum_fictum_core_1_1.* TO 'anonymous'@'localhost';
CREATE USER IF NOT EXISTS 'anonymous'@'127.0.0.1';
GRANT SELECT ON exemplum_fictum_core_1_1.* TO 'anonymous'@'127.0.0.1';
