drop table if exists sm_funcregistry;
create table sm_funcregistry(
 nodeid char(20) not null primary key,
 parentid char(20),
 nodecode varchar(50),
 nodename varchar(100),
 nodetype int,
 bisuse char(1),
 bisusebtnpower char(1),
 ts char(19),
 dr smallint default 0
);
insert into sm_funcregistry values('OFFLINENODE000000001',null,'MOBA','移动业务','0','Y','N',null,0);
insert into sm_funcregistry values('OFFLINENODE000000002','OFFLINENODE000000001','MOBA05','销售管理','0','Y','N',null,0);
insert into sm_funcregistry values('OFFLINENODE000000003','OFFLINENODE000000002','MOBA0501','销售订单','1','Y','N',null,0);
