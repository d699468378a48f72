/*
 * Serves mobile requests in two ways. The direct path binds the caller's account and user to the
 * current thread through MosInfoProxy, runs the handler picked by bill type inside a transaction,
 * and then releases that user's bill locks. The message path answers JSON requests from a LogVO
 * store. In it, WRITE stores a bill through saveLog, QUERY_ actions return bills stored by WRITE,
 * DELETE removes one stored record, and other actions replay the response saved for an identical
 * request. Request bodies are stored and matched as Base64 of their UTF-8 bytes, with "~" standing
 * for null on both sides of the SQL comparison.
 */
package hd.muap.bs.impl;

import android.util.Base64;

import hd.muap.bs.business.CommonBusinessAction;
import hd.muap.bs.dao.BaseDAO;
import hd.muap.bs.formula.FormulaAction;
import hd.muap.bs.lock.BillPKLock;
import hd.muap.bs.login.ButtonPowerAction;
import hd.muap.bs.login.FuncAction;
import hd.muap.bs.login.LoginAction;
import hd.muap.bs.login.MenuAction;
import hd.muap.bs.login.ModuleAction;
import hd.muap.bs.login.ProductAction;
import hd.muap.bs.templet.TempletAction;
import hd.muap.bs.transaction.TransactionUtil;
import hd.muap.itf.pub.IMBusiAction;
import hd.muap.pub.tools.BillTools;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.connector.pub.JsonParamVO;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.LogVO;
import hd.vo.muap.pub.MUserVO;
import hd.vo.muap.pub.MosInfoProxy;
import hd.vo.muap.pub.MosPara;
import hd.vo.muap.pub.QueryBillVO;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 移动业务接口实现类(在此方法中实现登录分配上下文环境变量)
 * 
 */
public class MobileBusiAction implements IMBusiAction {
	/**
	 * The thread context is set before the transaction starts so the handler can read the account
	 * and user from MosInfoProxy; the result is whatever the chosen handler returns.
	 */
	@Override
	public Object processAction(String account, String userid,
			String billtype, String action, Object obj) throws Exception {

		// 在线程中分配上下文变量
		MosPara para = new MosPara();
		para.setAccount(account);
		// A blank userid leaves the context without a user VO.
		if (!BillTools.isNull(userid)) {
			MUserVO userVO = new MUserVO();
			userVO.setCuserid(userid);
			para.setUserVO(userVO);
		}
		MosInfoProxy.getInstance().set(para);

		// The transaction opened here is closed in finally whether the handler returns or throws;
		// an exception first causes a rollback and is then rethrown unchanged.
		TransactionUtil.startTransaction();
		try {
			IMBusiAction busiAction = getAction(billtype);
			Object retObj = busiAction.processAction(account, userid, billtype, action, obj);
			return retObj;
		} catch (Exception e) {
			TransactionUtil.rollBackTransaction();
			throw e;
		}finally{
			TransactionUtil.endTransaction();
			
			// Locks are released for the user id held by ClientEnvironment, which is read
			// separately from the MosPara set above; with no such user id nothing is unlocked.
			if (!BillTools.isNull(ClientEnvironment.getInstance().getUserID())) {
				// 清理锁定的数据
				BillPKLock.getInstance().unLock(ClientEnvironment.getInstance().getUserID());
			}
		}
	}

	/**
	 * 处理消息
	 */
	@Override
	public Object processAction(JsonParamVO reqVO) throws Exception {

		// Clearing the userid makes the lookup below compare against '~', so for LOGIN it matches
		// only log rows whose userid is null.
		if (reqVO.getAction().equals("LOGIN")) {// 如果是登录，则登录时将用户置空
			reqVO.setUserid(null);
		}

		String action = reqVO.getAction();
		byte[] reqbytes = null;
		if(reqVO.getData()==null){
			reqbytes = null;
		}else{
			// Uses the same UTF-8 then Base64 encoding as saveLog, so identical bodies give
			// identical stored column values.
			reqbytes = reqVO.getData().getBytes("UTF-8");
		}
		
		String reqbase64 = null;
		if(reqbytes == null){
			reqbase64 = null;
		}else{
			reqbase64 = Base64.encodeToString(reqbytes, Base64.DEFAULT);
		}
		

		// Null or blank values become '~' to line up with the isnull(...,'~') wrappers in the SQL,
		// so a request without a user or body matches a row whose column is null.
		String userid = reqVO.getUserid();
		if(BillTools.isNull(userid)){
			userid = "~";
		}

		if(BillTools.isNull(reqbase64)){
			reqbase64 = "~";
		}

		// 判断请求是否已经存在，存在则返回已经保存的返回结果
		BaseDAO dao = new BaseDAO();
		// Default lookup is a stored row with the same user, encoded body, bill type and action;
		// QUERY_ replaces this condition below.
		String condition = " isnull(userid,'~') = '"+escapeSql(userid)+"' and isnull(request_data,'~') = '"+reqbase64+"' and "+//
							" billtype = '"+escapeSql(reqVO.getBilltype())+"' and action = '"+escapeSql(action)+"'";
		Object retObj = null;
		// WRITE does not query. It fills pk_org from the context when the head lacks one, logs the
		// bill with its JSON as response data, and copies the new log key into the head as PK.
		if (reqVO.getAction().equals("WRITE")) {
			// 反序列化回来以后，需要将单据主键放入表头的pk字段，以便查询
			BillVO writeBillVO = (BillVO) new ObjectMapper().readValue(reqVO.getData(), loadType(reqVO.getDatatype(), BillVO.class));
			retObj = writeBillVO;
			// 单据记下所属组织，查询时按组织查找
			if (BillTools.isNull(writeBillVO.getHeadVO().get("pk_org")))
				writeBillVO.getHeadVO().put("pk_org", MosInfoProxy.getInstance().getPk_corp());
			
			// 先保存消息记录
			LogVO logVO = this.saveLog(reqVO.getUserid(), reqVO.getBilltype(), reqVO.getAction(), reqVO.getDatatype(), reqVO.getData(),
					reqVO.getDatatype(), new ObjectMapper().writeValueAsString(writeBillVO));
			
			// 将主键值传入BillVO，以便从服务器返回VO可以获悉该消息记录的主键
			if (logVO != null)
				writeBillVO.getHeadVO().put("PK", logVO.getPk_log());
			
			// retObj is the same object as writeBillVO, so the caller sees the PK set above;
			// saveLog returns null only for bill type ACCOUNT, and then no PK is set.
			return retObj;
		
		}else if (reqVO.getAction().startsWith("QUERY_")) {
			ConditionAggVO conAggVO = (ConditionAggVO) new ObjectMapper().readValue(reqVO.getData(),
					loadType(reqVO.getDatatype(), ConditionAggVO.class));

			// A request without a pagenum condition keeps 0 and is treated like the first page;
			// Integer.parseInt throws on a non-numeric value.
			int pagenum = 0;
			String pk_org = null;
			ConditionVO[] conVOs = conAggVO.getConditionVOs();
			for (int i = 0; i < conVOs.length; i++) {
				if (conVOs[i].getField().equals("pagenum")) {
					pagenum = Integer.parseInt(conVOs[i].getValue());
				} else if (conVOs[i].getField().equals("pk_org")) {
					pk_org = conVOs[i].getValue();
				}
			}
			
			// 只有第一页返回数据
			if (pagenum > 1) {
				// Any page after the first returns null, because the first page already returns
				// every matching stored record with no paging.
				return retObj;
			}
			
			// 查询请求改为按组织查找已写入的消息记录
			action = "WRITE";
			// The query is redirected to WRITE rows of the same user and bill type whose response
			// JSON contains the pk_org text anywhere, a substring match. With no pk_org condition,
			// escapeSql yields null and the pattern becomes '%null%'.
			condition = " isnull(userid,'~') = '"+escapeSql(userid)+"' and isnull(response_data,'~') like '%"+escapeSql(pk_org)+"%' and "+//
								" billtype = '"+escapeSql(reqVO.getBilltype())+"' and action = '"+action+"'"; 
		}else if(reqVO.getAction().equals("DELETE")){//删除操作
			BillVO billVO = (BillVO) new ObjectMapper().readValue(reqVO.getData(), loadType(reqVO.getDatatype(), BillVO.class));
			
			//同步删除条件
			Object pk  = billVO.getHeadVO().get("PK");
			// Targets the log row whose key WRITE put into the head as PK; DELETE returns null
			// without running the lookup below.
			condition = "pk_log = '"+escapeSql(pk)+"'";
			
			//删除日志
			dao.delete(LogVO.class.getName(), condition);
			
			return retObj;
		}

		ArrayList<Serializable> list = dao.queryByCondition(LogVO.class.getName(), condition);
		if (list != null && list.size() > 0) {
			// action equals WRITE here only after the QUERY_ rewrite, because a WRITE request has
			// already returned. Each stored bill is tagged with its log key as PK so a later
			// DELETE can target it.
			if (action.equals("WRITE")) {// 返回已写入的单据集合
				QueryBillVO queryBillVO = new QueryBillVO();

				ArrayList<BillVO> listBillVOs = new ArrayList<BillVO>();
				for (int i = 0; i < list.size(); i++) {
					LogVO logVO = (LogVO) list.get(i);
					BillVO billVO = (BillVO) new ObjectMapper().readValue(logVO.getResponse_data(),
							loadType(logVO.getResponsedatatype(), BillVO.class));
					billVO.getHeadVO().put("PK", logVO.getPk_log());
					listBillVOs.add(billVO);
				}
				queryBillVO.setQueryVOs(listBillVOs.toArray(new BillVO[0]));
				retObj = queryBillVO;
			} else {// 返回已保存的响应结果
				// Replay takes only the first matching row and deserializes its response into the
				// class named by responsedatatype; a row with no response data yields null.
				LogVO logVO = (LogVO) list.get(0);

				if (!BillTools.isNull(logVO.getResponse_data())) {
					retObj = new ObjectMapper().readValue(logVO.getResponse_data(),
							Class.forName(logVO.getResponsedatatype()));
				}
			}
		} else {
			if (reqVO.getAction().equals("LOGIN")) {// 没有登录记录：按本地用户校验（如离线注册的用户），不符时报“用户或密码错误！”
				// The body is parsed as MUserVO or a subclass and passed with a null userid to the
				// handler getAction picks for the bill type; any other action with no stored row
				// returns null.
				retObj = getAction(reqVO.getBilltype()).processAction(reqVO.getAccount(), null, reqVO.getBilltype(), action,
						new ObjectMapper().readValue(reqVO.getData(), loadType(reqVO.getDatatype(), MUserVO.class)));
			}
		}

		return retObj;
	}

	/**
	 * 创建业务处理类
	 * 
	 * @param billtype
	 * @return
	 */
	private IMBusiAction getAction(String billtype) throws Exception {

		if (billtype == null || billtype.trim().length() == 0) {
			throw new Exception("传递的参数单据类型不能为空！");
		}
		// Matches the exact string. FORMULA and ACCOUNT both map to FormulaAction, and any
		// unlisted type falls to CommonBusinessAction; a new instance is created on every call.
		return billtype.equals("USER") ? new LoginAction() : //
				billtype.equals("PRODUCT") ? new ProductAction() : //
						billtype.equals("MODULE") ? new ModuleAction() : //
								billtype.equals("MENU") ? new MenuAction() : //
										billtype.equals("FUNC") ? new FuncAction() : //
												billtype.equals("BTNPOWER") ? new ButtonPowerAction() : //
														billtype.equals("FORMULA") ? new FormulaAction() : //
																billtype.equals("ACCOUNT") ? new FormulaAction() : //
																		billtype.equals("BILLTEMPLET") ? new TempletAction() : //
																				new CommonBusinessAction();
	}

	/**
	 * 保存消息记录
	 */
	@Override
	public LogVO saveLog(String userid, String billtype, String action, String requestdataType, String requestdata,
			String resdataType, String responsedata) throws Exception {
		LogVO logVO = null;
		// ACCOUNT is never logged. A bill type outside the listed configuration types is logged
		// only for AFTEREDIT or WRITE, so an unlisted type with any other action returns null
		// without touching the database.
		if (billtype.equals("ACCOUNT")) {
			return logVO;
		}else if (!billtype.equals("USER")&&//
				!billtype.equals("PRODUCT") &&//
				!billtype.equals("MODULE")&&//
				!billtype.equals("MENU")&&//
				!billtype.equals("FUNC")&&//
				!billtype.equals("BDOC")&&//
				!billtype.equals("BTNPOWER")&&//
				!billtype.equals("BTNREG")&&//
				!billtype.equals("BDOC")&&//
				!billtype.equals("BILLTEMPLET")&&//
				!billtype.equals("APBILLTEMPLET")&&//
				!action.equals("AFTEREDIT")&& //
				!action.equals("WRITE")) {
			return logVO;
		}

		byte[] requestdatabyte = null;
		if(requestdata == null){
			requestdatabyte = null;
		}else{
			// Same encoding as the lookup in processAction, so stored values match later queries.
			requestdatabyte = requestdata.getBytes("UTF-8");
		}
		
		String requestdatabase64 = null;
		if(requestdatabyte == null){
			requestdatabase64 = null;
		}else{
			requestdatabase64 = Base64.encodeToString(requestdatabyte, Base64.DEFAULT);
		}
		
		// 从请求中构造数据
		logVO = new LogVO();
		// The VO keeps the raw userid and the encoded body, either possibly null; the '~'
		// substitution below affects only the delete condition.
		logVO.setUserid(userid);
		logVO.setAction(action);
		logVO.setBilltype(billtype);
		logVO.setRequestdatatype(requestdataType);
		logVO.setRequest_data(requestdatabase64);
		logVO.setResponsedatatype(resdataType);
		logVO.setResponse_data(responsedata);
		
		if(BillTools.isNull(userid)){
			userid = "~";
		}
		
		if(BillTools.isNull(requestdatabase64)){
			requestdatabase64 = "~";
		}
		
		// 保存消息记录
		BaseDAO dboperate = new BaseDAO();
		String condition = //
		" isnull(userid,'~') = '"+escapeSql(userid)+"' and isnull(request_data,'~') = '"+requestdatabase64+"'"//
		+" and billtype='"+escapeSql(billtype)+"' "//
		+"and action='"+escapeSql(action)+"' ";//
			
		// A WRITE response is parsed only when its named class is BillVO or a subclass. A head PK
		// means the existing row with that pk_log is overwritten; otherwise a new row is inserted.
		if (action.equals("WRITE")) {// 表头存在PK则更新记录，否则入库
			Class<?> resClass = Class.forName(resdataType, false, MobileBusiAction.class.getClassLoader());
			Object obj = BillVO.class.isAssignableFrom(resClass) ? new ObjectMapper().readValue(responsedata, resClass) : null;
			if (obj instanceof BillVO) {
				BillVO billVO = (BillVO) obj;

				Object pk = billVO.getHeadVO().get("PK");
				if (!BillTools.isNull(pk)) {// 存在PK，进行更新
					
					logVO.setPk_log(pk.toString());
					
					dboperate.update(logVO);
				} else {// 不存在PK，进行数据入库
					dboperate.insertVO(logVO);
				}
			}
		} else {// 其他操作：替换相同请求的上一次记录
			// 删除上一次操作
			dboperate.delete(LogVO.class.getName(), condition);
			
			// 保存本次操作
			dboperate.insertVO(logVO);
		}

		return logVO;
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	static String escapeSql(Object value) {
		// Doubles single quotes so the value stays inside its SQL literal, e.g. O'Neil becomes
		// O''Neil. Null stays null, which string concatenation writes as the text null.
		// PFBusiAction uses it too.
		return value == null ? null : value.toString().replace("'", "''");
	}

	/**
	 * 按类名加载指定基类的子类
	 */
	private static <T> Class<? extends T> loadType(String className, Class<T> baseType) throws ClassNotFoundException {
		// Loads the class without initializing it. Throws ClassNotFoundException if this class's
		// loader does not know the name, and ClassCastException if the class is not baseType or a
		// subclass of it.
		return Class.forName(className, false, MobileBusiAction.class.getClassLoader()).asSubclass(baseType);
	}
}
