drop table if exists pub_billcoderule;
create table pub_billcoderule(
 pk_billcoderule char(20) not null primary key,
 pk_billtype varchar(20),
 ts char(19),
 dr smallint default 0
);
