drop table if exists pub_billtemplet;
create table pub_billtemplet(
 pk_billtemplet char(20) not null primary key,
 pk_billtype varchar(20),
 ts char(19),
 dr smallint default 0
);
