create table if not exists generalsel_head (
	prog_code varchar(50) primary key,
	table_name varchar(100),
	fields varchar(500),
	fields_ora varchar(500),
	cri_add varchar(1000),
	cri_add_ora varchar(1000)
);
create table if not exists generalsel_detail (
	prog_code varchar(50),
	field_name varchar(100),
	width varchar(10),
	desc_ch varchar(100),
	suggest_display char(1),
	ishidden char(1)
);
