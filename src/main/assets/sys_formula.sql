drop table if exists sys_formula;
create table sys_formula(
 cformulaid char(20) not null primary key,
 vformulaname varchar(100),
 vformulaclassname varchar(200),
 vparaclassname varchar(200),
 csystemtypeid char(20),
 vnote varchar(200),
 ts char(19),
 dr smallint default 0
);
