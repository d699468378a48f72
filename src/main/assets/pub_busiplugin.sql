drop table if exists pub_busiplugin;
create table pub_busiplugin(
 cbusipluginid char(20) not null primary key,
 vnodecode varchar(50),
 vnodename varchar(100),
 vactioncode varchar(50),
 vactionname varchar(100),
 vpluginclass varchar(200),
 irunlocation int,
 csystemtypeid char(20),
 vnote varchar(200),
 ts char(19),
 dr smallint default 0
);
