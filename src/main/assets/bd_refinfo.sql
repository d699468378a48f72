drop table if exists bd_refinfo;
create table bd_refinfo(
 pk_refinfo char(20) not null primary key,
 vrefcode varchar(50),
 vrefname varchar(100),
 vrefuiclass varchar(200),
 csystemtypeid char(20),
 vnote varchar(200),
 ts char(19),
 dr smallint default 0
);
