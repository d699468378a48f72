/*
 * Returns the template field rows for a bill type. For "M60" the rows are built in code by
 * createTempletBVO. For any other type they are queried through the IDBOperate service that
 * MOSLocator looks up.
 */
package hd.muap.vo.pub.bill;

import hd.muap.itf.pub.IDBOperate;
import hd.muap.pub.tools.MOSLocator;
import hd.muap.vo.billtemplet.BillTempletBVO;

import java.io.Serializable;
import java.util.ArrayList;

public class BillTempleGetter {
	public static BillTempletBVO[] getBillTempletBVOs(String pk_billtype) throws Exception
	{	
		BillTempletBVO[] bvos=null;
		// A null pk_billtype throws here. The built-in set has six head rows (pos 0, tab "head")
		// followed by seven rows at pos 1 in the single tab "body", so BillData would list only
		// "body" as a body tab.
		if(pk_billtype.equals("M60")){//测量登记的内置模板
		
			BillTempletBVO hvo1 = createTempletBVO("ccustomer_name","客户姓名",0,0,"head","表头");
			BillTempletBVO hvo2 = createTempletBVO("linkphone","联系电话",0,0,"head","表头");
			BillTempletBVO hvo3 = createTempletBVO("linkaddress","测量地址",0,0,"head","表头");
			BillTempletBVO hvo4 = createTempletBVO("psnname","测量人员",0,0,"head","表头");
			BillTempletBVO hvo5 = createTempletBVO("cltime","测量时间",3,0,"head","表头");
			BillTempletBVO hvo6 = createTempletBVO("installtime","测量预计安装时间",3,0,"head","表头");
			BillTempletBVO bvo1 = createTempletBVO("vtype","型号",0,1,"body","测量信息");
			BillTempletBVO bvo2 = createTempletBVO("position","安装位置",0,1,"body","测量信息");
			BillTempletBVO bvo3 = createTempletBVO("height","门洞高度-MM",1,1,"body","测量信息");
			BillTempletBVO bvo4 = createTempletBVO("width","门洞宽度-MM",1,1,"body","测量信息");
			BillTempletBVO bvo5 = createTempletBVO("thin","门洞厚度-MM",1,1,"body","测量信息");
			BillTempletBVO bvo6 = createTempletBVO("direction","木门开向",0,1,"body","测量信息");
			BillTempletBVO bvo7 = createTempletBVO("vnote","备注",0,1,"body","测量信息");
			bvos = new BillTempletBVO[]{ hvo1,hvo2,hvo3,hvo4,hvo5,hvo6,bvo1,bvo2,bvo3,bvo4,bvo5,bvo6,bvo7};
			return bvos;//直接返回
			
		}else{
			IDBOperate srv = (IDBOperate)MOSLocator.getInstance().lookup(IDBOperate.class.getName());
			// Single quotes in the bill type are doubled so the value stays inside the SQL
			// literal. The isnull(dr,0)=0 tests keep rows whose dr is null or 0, and the rows come
			// back sorted by orderindex.
			String condition = "pk_billtemplet = (select pk_billtemplet from pub_billtemplet where pk_billtype = '"+pk_billtype.replace("'", "''")+"' and isnull(dr,0)=0 )"
					+" and isnull(dr,0)=0"
					+" order by orderindex";
			ArrayList<Serializable> para = srv.queryByCondition(BillTempletBVO.class.getName(), condition);
		
			// An empty query result gives an empty array.
			bvos = para.toArray(new BillTempletBVO[0]);
		}
		return bvos;
	} 
	/**
	 * Each row gets card display, query and edit set to true, so a row built with pos 1 passes
	 * BillData's display filter.
	 */
	public static BillTempletBVO createTempletBVO(String itemcode,String itemname,int datatype,int pos,String tabcode,String tabname)
	{
		BillTempletBVO vo = new BillTempletBVO();
		
		vo.setItemcode(itemcode);
		vo.setItemname(itemname);
		vo.setDatatype(datatype);
		vo.setPos(pos);
		vo.setTabcode(tabcode);
		vo.setTabname(tabname);
		vo.setIscardshow(true);
		vo.setIsquery(true);
		vo.setIsedit(true);
		return vo;
	}
}
