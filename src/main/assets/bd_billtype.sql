drop table if exists bd_billtype;
create table bd_billtype(
 pk_billtype varchar(20) not null primary key,
 vbilltypename varchar(100),
 vnodecode varchar(50),
 vrefuiclass varchar(200),
 vforwardbilltype varchar(200),
 csystemtypeid char(20),
 ts char(19),
 dr smallint default 0
);
insert into bd_billtype values('M60','销售订单','MOBA0501',null,null,null,null,0);
