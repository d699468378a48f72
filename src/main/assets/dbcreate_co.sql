drop table if exists co_oid;
create table co_oid(pk_oid char(20) not null);
drop table if exists sys_user;
create table sys_user(
 cuserid char(20) not null primary key,
 usercode varchar(50),
 username varchar(100),
 password varchar(100),
 ts char(19),
 dr smallint default 0
);
drop table if exists org_orgs;
create table org_orgs(
 pk_org char(20) not null primary key,
 code varchar(50),
 name varchar(200),
 unitcode varchar(50),
 ts char(19),
 dr smallint default 0
);
drop table if exists bd_refrelation;
create table bd_refrelation(
 pk_refrelation char(20) not null primary key,
 vrefedtablecode varchar(50),
 vrefeditemcode varchar(50),
 vreftablecode varchar(50),
 vrefitemcode varchar(50),
 csystemtypeid char(20),
 vnote varchar(200),
 ts char(19),
 dr smallint default 0
);
