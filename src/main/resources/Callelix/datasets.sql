-- The lab database's schema: one row per data set. Each data set's values live in a table of their
-- own, named by setID, that Export to database creates.
CREATE TABLE IF NOT EXISTS datasets (
	setID VARCHAR(64) PRIMARY KEY,
	description TEXT,
	platform TEXT,
	no_exp INT,
	author TEXT,
	year INT,
	comment TEXT
);
