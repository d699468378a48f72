create table if not exists app_log(
 pk_log char(20) not null primary key,
 billtype varchar(30),
 action varchar(30),
 userid varchar(30),
 request_data varchar(3000),
 requestdatatype varchar(100),
 response_data clob,
 responsedatatype varchar(100),
 ts char(19),
 dr smallint default 0
);
delete from app_log where pk_log like 'OFFLINELOG%';
insert into app_log(pk_log,billtype,action,userid,request_data,requestdatatype,response_data,responsedatatype,dr)
 values('OFFLINELOG0000000001','USER','LOGIN',null,'eyJ1c2VyY29kZSI6ImFkbWluIiwicGFzc3dvcmQiOiIxMjM0NTYifQ=='||char(10),'hd.vo.muap.pub.MUserVO','{"userVO":{"cuserid":"OFFLINEUSER000000001","usercode":"admin","username":"单机用户","password":"123456"},"orgVOs":[{"pk_org":"OFFLINEORG0000000001","code":"01","name":"单机公司"}]}','hd.vo.muap.pub.MLoginInfoVO',0);
insert into app_log(pk_log,billtype,action,userid,request_data,requestdatatype,response_data,responsedatatype,dr)
 values('OFFLINELOG0000000002','PRODUCT','QUERY','OFFLINEUSER000000001',null,null,'{"menuVOs":[{"menucode":"MOBA","menuname":"移动业务"}]}','hd.vo.muap.pub.MenuListVO',0);
insert into app_log(pk_log,billtype,action,userid,request_data,requestdatatype,response_data,responsedatatype,dr)
 values('OFFLINELOG0000000003','MODULE','QUERY','OFFLINEUSER000000001','eyJtZW51Y29kZSI6Ik1PQkEiLCJtZW51bmFtZSI6Iuenu+WKqOS4muWKoSJ9'||char(10),'hd.vo.muap.pub.MenuVO','{"menuVOs":[{"menucode":"MOBA05","menuname":"销售管理"}]}','hd.vo.muap.pub.MenuListVO',0);
insert into app_log(pk_log,billtype,action,userid,request_data,requestdatatype,response_data,responsedatatype,dr)
 values('OFFLINELOG0000000004','MENU','QUERY','OFFLINEUSER000000001','eyJtZW51Y29kZSI6Ik1PQkEwNSIsIm1lbnVuYW1lIjoi6ZSA5ZSu566h55CGIn0='||char(10),'hd.vo.muap.pub.MenuVO','{"menuVOs":[{"menucode":"MOBA0501","menuname":"销售订单","isbuttonpower":"N","funccode":"MOBA0501","pk_billtype":"M60","level":"F","uistyle":"C-D"}]}','hd.vo.muap.pub.MenuListVO',0);
delete from sys_user where cuserid = 'OFFLINEUSER000000001';
insert into sys_user(cuserid,usercode,username,password,dr) values('OFFLINEUSER000000001','admin','单机用户','123456',0);
delete from org_orgs where pk_org = 'OFFLINEORG0000000001';
insert into org_orgs(pk_org,code,name,unitcode,dr) values('OFFLINEORG0000000001','01','单机公司','01',0);
