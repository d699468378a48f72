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
insert into app_log(pk_log,billtype,action,userid,request_data,requestdatatype,response_data,responsedatatype,dr)
 values('OFFLINELOG0000000005','BTNREG','QUERY','OFFLINEUSER000000001','eyJtZW51Y29kZSI6Ik1PQkEwNTAxIiwibWVudW5hbWUiOiLplIDllK7orqLljZUiLCJpc2J1dHRv'||char(10)||'bnBvd2VyIjoiTiIsImZ1bmNjb2RlIjoiTU9CQTA1MDEiLCJwa19iaWxsdHlwZSI6Ik02MCIsImxl'||char(10)||'dmVsIjoiRiIsInVpc3R5bGUiOiJDLUQifQ=='||char(10),'hd.vo.muap.pub.MenuVO','{"btnVOs":[{"btncode":"ADD","btnname":"新增"},{"btncode":"ADDLINE","btnname":"增行"}]}','hd.vo.muap.pub.ButtonListVO',0);
insert into app_log(pk_log,billtype,action,userid,request_data,requestdatatype,response_data,responsedatatype,dr)
 values('OFFLINELOG0000000006','BILLTEMPLET','LIST','OFFLINEUSER000000001','eyJtZW51Y29kZSI6Ik1PQkEwNTAxIiwibWVudW5hbWUiOiLplIDllK7orqLljZUiLCJpc2J1dHRv'||char(10)||'bnBvd2VyIjoiTiIsImZ1bmNjb2RlIjoiTU9CQTA1MDEiLCJwa19iaWxsdHlwZSI6Ik02MCIsImxl'||char(10)||'dmVsIjoiRiIsInVpc3R5bGUiOiJDLUQifQ=='||char(10),'hd.vo.muap.pub.MenuVO','{"listHtmlTemplet":"<b>@ccustomer_name@</b> @linkphone@"}','hd.muap.vo.billtemplet.BillListTempletVO',0);
insert into app_log(pk_log,billtype,action,userid,request_data,requestdatatype,response_data,responsedatatype,dr)
 values('OFFLINELOG0000000007','BILLTEMPLET','QUERY','OFFLINEUSER000000001','eyJjb25kaXRpb25WT3MiOlt7ImZpZWxkIjoicGtfYmlsbHR5cGVjb2RlIiwib3BlcmF0ZSI6Ij0i'||char(10)||'LCJ2YWx1ZSI6Ik02MCIsImRhdGF0eXBlIjowfV19'||char(10),'hd.vo.muap.pub.ConditionAggVO','{"billTempletBVOs":[{"tabcode":"head","tabname":"表头","itemcode":"ccustomer_name","itemname":"客户姓名","pos":0,"datatype":0,"isedit":true,"iscardshow":true,"isquery":true},{"tabcode":"head","tabname":"表头","itemcode":"linkphone","itemname":"联系电话","pos":0,"datatype":0,"isedit":true,"iscardshow":true,"isquery":true},{"tabcode":"head","tabname":"表头","itemcode":"linkaddress","itemname":"测量地址","pos":0,"datatype":0,"isedit":true,"iscardshow":true,"isquery":true},{"tabcode":"head","tabname":"表头","itemcode":"psnname","itemname":"测量人员","pos":0,"datatype":0,"isedit":true,"iscardshow":true,"isquery":true},{"tabcode":"head","tabname":"表头","itemcode":"cltime","itemname":"测量时间","pos":0,"datatype":3,"isedit":true,"iscardshow":true,"isquery":true},{"tabcode":"head","tabname":"表头","itemcode":"installtime","itemname":"测量预计安装时间","pos":0,"datatype":3,"isedit":true,"iscardshow":true,"isquery":true},{"tabcode":"body","tabname":"测量信息","itemcode":"vtype","itemname":"型号","pos":1,"datatype":0,"isedit":true,"iscardshow":true,"isquery":true},{"tabcode":"body","tabname":"测量信息","itemcode":"position","itemname":"安装位置","pos":1,"datatype":0,"isedit":true,"iscardshow":true,"isquery":true},{"tabcode":"body","tabname":"测量信息","itemcode":"height","itemname":"门洞高度-MM","pos":1,"datatype":1,"isedit":true,"iscardshow":true,"isquery":true},{"tabcode":"body","tabname":"测量信息","itemcode":"width","itemname":"门洞宽度-MM","pos":1,"datatype":1,"isedit":true,"iscardshow":true,"isquery":true},{"tabcode":"body","tabname":"测量信息","itemcode":"thin","itemname":"门洞厚度-MM","pos":1,"datatype":1,"isedit":true,"iscardshow":true,"isquery":true},{"tabcode":"body","tabname":"测量信息","itemcode":"direction","itemname":"木门开向","pos":1,"datatype":0,"isedit":true,"iscardshow":true,"isquery":true},{"tabcode":"body","tabname":"测量信息","itemcode":"vnote","itemname":"备注","pos":1,"datatype":0,"isedit":true,"iscardshow":true,"isquery":true}]}','hd.muap.vo.billtemplet.BillTempletVO',0);
insert into app_log(pk_log,billtype,action,userid,request_data,requestdatatype,response_data,responsedatatype,dr)
 values('OFFLINELOG0000000008','BILLTEMPLET','LIST','OFFLINEUSER000000001','eyJtZW51Y29kZSI6Ik1PQkEwNTAxX2JvZHkiLCJtZW51bmFtZSI6Iua1i+mHj+S/oeaBryIsImlz'||char(10)||'YnV0dG9ucG93ZXIiOiJOIiwiZnVuY2NvZGUiOiJNT0JBMDUwMSIsInBrX2JpbGx0eXBlIjoiTTYw'||char(10)||'IiwibGV2ZWwiOiJGIiwidWlzdHlsZSI6IkMtRCJ9'||char(10),'hd.vo.muap.pub.MenuVO','{"listHtmlTemplet":"<b>@vtype@</b> @position@"}','hd.muap.vo.billtemplet.BillListTempletVO',0);
delete from sys_user where cuserid = 'OFFLINEUSER000000001';
insert into sys_user(cuserid,usercode,username,password,dr) values('OFFLINEUSER000000001','admin','单机用户','123456',0);
delete from org_orgs where pk_org = 'OFFLINEORG0000000001';
insert into org_orgs(pk_org,code,name,unitcode,dr) values('OFFLINEORG0000000001','01','单机公司','01',0);
