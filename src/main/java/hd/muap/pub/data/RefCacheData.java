/*
 * Caches reference document records fetched from the server for the current org and user, and
 * answers lookups by pk, by name or for whole lists. Two static maps hold the data: one holds
 * display lists of maps with pk, name, code, showvalue and def1 to def20, and the other holds full
 * MDefDocVO records keyed by a list key or prefix+doctype plus a pk. Lookups try the cache first
 * and fall back to a BDOC QUERY post, run on an AsyncTask whose result the caller waits for.
 * Errors raised in the background are stored and shown as a toast once the wait ends.
 */
package hd.muap.pub.data;

import android.content.Context;
import android.os.AsyncTask;

import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.FormulaVO;
import hd.vo.muap.pub.MDefDocVO;
import hd.vo.muap.pub.RetDefDocVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RefCacheData {
	private static RefCacheData refCacheData;
	/**
	 * Keys are getCachePreKey()+doctype+pk, or a mapListmap key plus pk when filled by
	 * initRefData(key, doctype, docVOs).
	 */
	private static HashMap<String, MDefDocVO> bufDataMap=new HashMap<String, MDefDocVO>();//参照数据缓存
	/**
	 * Display lists keyed by getCachePreKey()+doctype, with the concatenated condition values
	 * appended when filled through getMapList; an empty list is treated as not cached.
	 */
	private static HashMap<String, List<HashMap<String,String>>> mapListmap = new HashMap<String, List<HashMap<String,String>>>();
	/**
	 * Overwritten on every getInstance call, so toasts go to the context passed most recently.
	 */
	private static Context context;
	/**
	 * Set from the background task and cleared once shown; getMapList and excuteFormulas both
	 * report through it.
	 */
	private String errorMsg=null;
	/**
	 * Returns the one shared instance, created on the first call.
	 */
	public static RefCacheData getInstance(Context ctx){
		context=ctx;
		if(refCacheData==null){
			refCacheData=new RefCacheData();
		}
		return refCacheData;
	}
	/**
	 * Runs createRefData on an AsyncTask and blocks on get() until it finishes, so the caller
	 * waits for any network query. Condition values are always appended to the cache key here.
	 * Returns an empty list when nothing is found and null when get() itself fails; either way a
	 * stored error is toasted.
	 */
	public List<HashMap<String,String>> getMapList(final String doctype,final ConditionAggVO conAggVO,final boolean iscache){	
		
		AsyncTask<Void, Void, List<HashMap<String,String>>> res = new AsyncTask<Void, Void, List<HashMap<String,String>>>() {
			@Override
			protected List<HashMap<String, String>> doInBackground(
					Void... params) {
				List<HashMap<String,String>> result=null;
				try{
					result=createRefData(doctype, conAggVO,true,iscache);				
				}
				catch (Exception e) {
					setErrorMsg(PubTools.dealException(e));
				}
				return result;
			}
		}.execute();
		List<HashMap<String,String>> list;
		try {
			 list=res.get();
			 // Shows an error caught inside doInBackground, in which case the list is null.
			 showErrorMsg();
			
		} catch (Exception e) {
			setErrorMsg(PubTools.dealException(e));
			showErrorMsg();
			list = null;
		}
		return list;
	}
	private void setErrorMsg(String errorMsg){
		this.errorMsg=errorMsg;
		
	}
	private void showErrorMsg(){
		if(errorMsg!=null){
			ToastUtil.showToast(context, errorMsg);
			errorMsg=null;

		}
	}
	/*
	 * 批量初始化缓存数据
	 */
	public void initRefData(String[] doctypes) throws Exception{
		// Only doctypes without a cached list are requested, all in one in-query.
		ArrayList<String> typeList=new ArrayList<String>();
		for (int i = 0; i <doctypes.length; i++) {		
			String key = this.getCachePreKey()+doctypes[i];	        
	        if(mapListmap.get(key)==null||mapListmap.get(key).size()==0){
	        	typeList.add(doctypes[i]);
	        }
		}
		// Every requested type is already cached, so no server call is made.
		if(typeList.size()==0)
			return;
		//批量加载
		RetDefDocVO docListVO=queryBaseDoc(typeList.toArray(new String[0]));
		
		//缓存到map中	
		 MDefDocVO[] alldocVOs=docListVO.getDefdocvos();
		 if(alldocVOs!=null&&alldocVOs.length>0){
			 //缓存数据
			 HashMap<String, ArrayList<Serializable>> groupmap= BillTools.groupByKeys(alldocVOs, new String[]{"billtype"});
			 String[] mapkeys=groupmap.keySet().toArray(new String[0]);		
			 for (int p = 0; p < mapkeys.length; p++) {
				 List<HashMap<String,String>> mapList = new ArrayList<HashMap<String,String>>();
					for (int i = 0; i < groupmap.get(mapkeys[p]).size(); i++) {
						HashMap<String,String> map = new HashMap<String,String>();
						MDefDocVO docVO=(MDefDocVO)groupmap.get(mapkeys[p]).get(i);
						map.put("pk", docVO.getPk());
						map.put("name", docVO.getName());
						map.put("code", docVO.getCode());
						map.put("showvalue", docVO.getShowvalue());
						map.put("def1", docVO.getDef1());
						map.put("def2", docVO.getDef2());
						map.put("def3", docVO.getDef3());
						map.put("def4", docVO.getDef4());
						map.put("def5", docVO.getDef5());
						map.put("def6", docVO.getDef6());
						map.put("def7", docVO.getDef7());
						map.put("def8", docVO.getDef8());
						map.put("def9", docVO.getDef9());
						map.put("def10", docVO.getDef10());
						map.put("def11", docVO.getDef11());
						map.put("def12", docVO.getDef12());
						map.put("def13", docVO.getDef13());
						map.put("def14", docVO.getDef14());
						map.put("def15", docVO.getDef15());
						map.put("def16", docVO.getDef16());
						map.put("def17", docVO.getDef17());
						map.put("def18", docVO.getDef18());
						map.put("def19", docVO.getDef19());
						map.put("def20", docVO.getDef20());						
						String pkkey=this.getCachePreKey()+docVO.getBilltype()+docVO.getPk();	
						// With a single requested doctype, keys use that doctype instead of the
						// record's billtype; a request for {"X"} stores under prefix+"X"+pk
						// whatever billtype the record carries.
						if(doctypes.length==1)
							pkkey=this.getCachePreKey()+doctypes[0]+docVO.getPk();	
						bufDataMap.put(pkkey, docVO);//缓存全数据
						mapList.add(map);//缓存展示数据
					}
					String key = this.getCachePreKey()+mapkeys[p];
					if(doctypes.length==1)
						key = this.getCachePreKey()+doctypes[0];
					mapListmap.put(key, mapList);
			}
		 }
		
	}
	
	
	
	/**
	 * Builds the cache key from the condition values; values "A" and "B" give prefix+doctype+"AB",
	 * so each condition set is cached separately. Queries the server when that list is missing,
	 * empty, or iscache is false, and never returns null.
	 */
	private List<HashMap<String,String>> createRefData(String doctype,ConditionAggVO conAggVO,boolean isappendcondiotnKey ,boolean iscache) throws Exception{
		
		String append = "";
		
		if(conAggVO!=null){
			ConditionVO[] conVOs = conAggVO.getConditionVOs();
			if(conVOs!=null){
				for(int i=0;i<conVOs.length;i++){
					append+=conVOs[i].getValue();
				}
			}
		}
		
		String key = this.getCachePreKey()+doctype;
		if(isappendcondiotnKey)
				key+=append;
		if(mapListmap.get(key)==null||mapListmap.get(key).size()==0||!iscache){
			RetDefDocVO docListVO=queryBaseDoc(doctype,conAggVO);
			//缓存到map中
			 if(docListVO!=null){
				 MDefDocVO[] docVOs=docListVO.getDefdocvos();
				 initRefData(key, doctype, docVOs);					 
			 }			
		}
		return mapListmap.get(key)==null||(mapListmap.get(key).size()==0)?new ArrayList<HashMap<String,String>>():mapListmap.get(key);
	}
	/**
	 * Sends doctype equal to the given type and pk_org equal to the current org, followed by any
	 * caller conditions. Each returned record is added to the pk cache under prefix+doctype+pk
	 * unless a record is already there, so an existing entry is kept.
	 */
	private  RetDefDocVO queryBaseDoc(String doctype,ConditionAggVO conAggVO) throws Exception{
		if(BillTools.isNull(doctype))
			return null;
		ConditionAggVO aggVO=new ConditionAggVO();
		
		ConditionVO con1=new ConditionVO();
		con1.setField("doctype");
		con1.setOperate("=");
		con1.setValue(doctype);
		
		ConditionVO con2=new ConditionVO();
		con2.setField("pk_org");
		con2.setOperate("=");
		con2.setValue(ClientEnvironment.getInstance().getOrgVO().getPk_org());
		
		ArrayList<ConditionVO> conVOList=new ArrayList<ConditionVO>();
		conVOList.add(con1);
		conVOList.add(con2);
		
		
		if(conAggVO!=null&&conAggVO.getConditionVOs()!=null&&conAggVO.getConditionVOs().length>0){
			conVOList.addAll(Arrays.asList(conAggVO.getConditionVOs()));					
				
		}
		
		aggVO.setConditionVOs(conVOList.toArray(new ConditionVO[0]));
		RetDefDocVO docListVO = (RetDefDocVO) HttpClientUtil.post(aggVO, "BDOC", "QUERY");
		if(docListVO!=null&&docListVO.getDefdocvos()!=null){
			//缓存到map中
			for (int i = 0; i < docListVO.getDefdocvos().length; i++) {
				String key = getCachePreKey()+doctype+docListVO.getDefdocvos()[i].getPk();
				if(!bufDataMap.containsKey(key))
					bufDataMap.put(key, docListVO.getDefdocvos()[i]);
			}
		}		
		return 	docListVO;	
	}
	
	/**
	 * Same query for several types at once: they are joined with commas and sent with the in
	 * operator. Nothing is cached here; initRefData(String[]) does that with the result.
	 */
	private  RetDefDocVO queryBaseDoc(String[] doctype) throws Exception{
		String doctypes=BillTools.getConcatStr(doctype, ",");
		ConditionAggVO aggVO=new ConditionAggVO();
		
		ConditionVO con1=new ConditionVO();
		con1.setField("doctype");
		con1.setOperate("in");
		con1.setValue(doctypes);
		
		ConditionVO con2=new ConditionVO();
		con2.setField("pk_org");
		con2.setOperate("=");
		con2.setValue(ClientEnvironment.getInstance().getOrgVO().getPk_org());
		
		ArrayList<ConditionVO> conVOList=new ArrayList<ConditionVO>();
		conVOList.add(con1);
		conVOList.add(con2);
		
		aggVO.setConditionVOs(conVOList.toArray(new ConditionVO[0]));
		RetDefDocVO docListVO = (RetDefDocVO) HttpClientUtil.post(aggVO, "BDOC", "QUERY");		
		return 	docListVO;	
	}
	
	/**
	 * Stores refVO under prefix+doctype+pk only if no record is cached there yet.
	 */
	public void setRefVO(String doctype,MDefDocVO refVO){
		//缓存到map中
		String refPk=refVO.getPk();						
		String key = getCachePreKey()+doctype+refPk;
		if(!bufDataMap.containsKey(key)){
			MDefDocVO mdefDOcVO = bufDataMap.put(key, refVO);
		}
	}
	/**
	 * Prefix of every key: the current org pk followed by the user id, so data loaded under one
	 * org and user is looked up under that pair.
	 */
	public String getCachePreKey(){
		return ClientEnvironment.getInstance().getPk_org()+ClientEnvironment.getInstance().getUserID();
	}
	/**
	 * On a cache miss, loads the list for doctype and conditions, and when offline with an empty
	 * result retries without conditions. The row whose pk matches is rebuilt into an MDefDocVO and
	 * cached. Returns whatever the pk cache holds afterwards, which the query itself may also have
	 * filled, or null.
	 */
	public MDefDocVO getRefVO(String doctype,String refPk,ConditionAggVO conAggVO){
		String key = getCachePreKey()+doctype+refPk;
		MDefDocVO refVO=null;
		if(bufDataMap.containsKey(key)){
			refVO=bufDataMap.get(key);
		}else{
			List<HashMap<String,String>> list;			
			list=getMapList(doctype, conAggVO,true);
			if(ClientEnvironment.getInstance().isOffline()&&(list==null||list.size()==0)){
				list=getMapList(doctype, null,true);
			}
			if(list!=null){
				for (int i = 0; i < list.size(); i++) {
					if(refPk.equals(list.get(i).get("pk"))){
						refVO=new MDefDocVO();
						refVO.setPk(refPk);
						refVO.setName(list.get(i).get("name"));
						refVO.setCode(list.get(i).get("code"));
						refVO.setShowvalue(list.get(i).get("showvalue"));
						refVO.setDef1(list.get(i).get("def1"));
						refVO.setDef2(list.get(i).get("def2"));
						refVO.setDef3(list.get(i).get("def3"));
						refVO.setDef4(list.get(i).get("def4"));
						refVO.setDef5(list.get(i).get("def5"));
						refVO.setDef6(list.get(i).get("def6"));
						refVO.setDef7(list.get(i).get("def7"));
						refVO.setDef8(list.get(i).get("def8"));
						refVO.setDef9(list.get(i).get("def9"));
						refVO.setDef10(list.get(i).get("def10"));
						refVO.setDef11(list.get(i).get("def11"));
						refVO.setDef12(list.get(i).get("def12"));
						refVO.setDef13(list.get(i).get("def13"));
						refVO.setDef14(list.get(i).get("def14"));
						refVO.setDef15(list.get(i).get("def15"));
						refVO.setDef16(list.get(i).get("def16"));
						refVO.setDef17(list.get(i).get("def17"));
						refVO.setDef18(list.get(i).get("def18"));
						refVO.setDef19(list.get(i).get("def19"));
						refVO.setDef20(list.get(i).get("def20"));		
						break;
					}
				}			
			}
			if(refVO!=null)
				bufDataMap.put(key, refVO);//缓存全数据
		}
		return bufDataMap.get(key);		
	}
	/**
	 * A null or blank pk is returned unchanged. Otherwise strips the code and a space from the
	 * name: name "001 Cash" with code "001" gives "Cash".
	 */
	public String getDocName(String doctype,String docPk,ConditionAggVO conAggVO){
		String docName=null;
		if(docPk==null||docPk.trim().length()==0)
			docName=docPk;
		else{
			MDefDocVO defVO=getRefVO(doctype, docPk,conAggVO);
			if(defVO!=null){
				docName=defVO.getName().replace(defVO.getCode()+" ", "");
			}
		}
		return docName;
	}
	/**
	 * Returns the pk of the first list row whose name or code ends with nameValue, so "Cash"
	 * matches name "001 Cash". Blank input is returned unchanged and no match gives null. The
	 * match is cached by pk if no record is there yet.
	 */
	public String getDocPKByName(String doctype,ConditionAggVO conAggVO,String nameValue){
		if(nameValue==null||nameValue.trim().length()==0)
			return nameValue;
		String docPk=null;
		
		MDefDocVO refVO=null;
		List<HashMap<String,String>> list;			
		list=getMapList(doctype, conAggVO,true);
		if(list==null||list.size()==0)
			return null;
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).get("name").endsWith(nameValue)||list.get(i).get("code").endsWith(nameValue)){
				refVO=new MDefDocVO();
				refVO.setPk(list.get(i).get("pk"));
				refVO.setName(list.get(i).get("name"));
				refVO.setCode(list.get(i).get("code"));
				refVO.setShowvalue(list.get(i).get("showvalue"));
				refVO.setDef1(list.get(i).get("def1"));
				refVO.setDef2(list.get(i).get("def2"));
				refVO.setDef3(list.get(i).get("def3"));
				refVO.setDef4(list.get(i).get("def4"));
				refVO.setDef5(list.get(i).get("def5"));
				refVO.setDef6(list.get(i).get("def6"));
				refVO.setDef7(list.get(i).get("def7"));
				refVO.setDef8(list.get(i).get("def8"));
				refVO.setDef9(list.get(i).get("def9"));
				refVO.setDef10(list.get(i).get("def10"));
				refVO.setDef11(list.get(i).get("def11"));
				refVO.setDef12(list.get(i).get("def12"));
				refVO.setDef13(list.get(i).get("def13"));
				refVO.setDef14(list.get(i).get("def14"));
				refVO.setDef15(list.get(i).get("def15"));
				refVO.setDef16(list.get(i).get("def16"));
				refVO.setDef17(list.get(i).get("def17"));
				refVO.setDef18(list.get(i).get("def18"));
				refVO.setDef19(list.get(i).get("def19"));
				refVO.setDef20(list.get(i).get("def20"));		
				break;
			}
		}	
		if(refVO!=null){				
			
				String key = getCachePreKey()+doctype+refVO.getPk();
				if(!bufDataMap.containsKey(key))
					bufDataMap.put(key, refVO);//缓存全数据
			
			docPk=refVO.getPk();
		}
		
		return docPk;
	}
	/**
	 * With newThread the post runs on an AsyncTask and this call blocks on get(); a failure inside
	 * the task becomes a toast and a null result instead of an exception.
	 */
	public HashMap<String,String> excuteFormulas(final String[] formulas,boolean newThread) throws Exception{
		HashMap<String,String> map;
		if(!newThread){
			map=excuteFormulas(formulas);
		
		}else{
			AsyncTask<Void, Void, HashMap<String,String>> res = new AsyncTask<Void, Void, HashMap<String,String>>() {
				@Override
				protected HashMap<String, String> doInBackground(
						Void... params) {
					HashMap<String,String> map;

					try{
						map=excuteFormulas(formulas);
					}
					catch (Exception e) {
						setErrorMsg(PubTools.dealException(e));
						map=null;
					}
					return map;
				}
			}.execute();
			map=res.get();
			showErrorMsg();
		}
		return map;
		
	}
	/**
	 * Posts all formulas in one FormulaVO and returns the server's map as it comes back.
	 */
	public HashMap<String,String> excuteFormulas(final String[] formulas) throws Exception{		
		FormulaVO fVO = new FormulaVO();	
		fVO.setFormulas(formulas);
		HashMap<String,String> map=(HashMap<String, String>) HttpClientUtil.post(fVO, "FORMULA", "QUERY");						
		return map;		
	}
	/**
	 * Drops only the display list; key must be the full key including getCachePreKey(), and the pk
	 * cache keeps its records.
	 */
	public void remove(String key){
		mapListmap.remove(key);
	}
	
	/**
	 * A null or empty key falls back to prefix+doctype. Each record is stored under key+pk,
	 * replacing any earlier one, and the new list replaces the old one. Null or empty docVOs leave
	 * both caches unchanged.
	 */
	public void initRefData(String key,String doctype, MDefDocVO[] docVOs) {		
		if(BillTools.isNull(key)){
			key = this.getCachePreKey()+doctype;
		}
		
		
		if(docVOs!=null&&docVOs.length>0){
			List<HashMap<String,String>> mapList = new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < docVOs.length; i++) {
				HashMap<String, String> map = new HashMap<String,String>();									
				map.put("pk", docVOs[i].getPk());
				map.put("name", docVOs[i].getName());
				map.put("code", docVOs[i].getCode());
				map.put("showvalue", docVOs[i].getShowvalue());
				map.put("def1", docVOs[i].getDef1());
				map.put("def2", docVOs[i].getDef2());
				map.put("def3", docVOs[i].getDef3());
				map.put("def4", docVOs[i].getDef4());
				map.put("def5", docVOs[i].getDef5());
				map.put("def6", docVOs[i].getDef6());
				map.put("def7", docVOs[i].getDef7());
				map.put("def8", docVOs[i].getDef8());
				map.put("def9", docVOs[i].getDef9());
				map.put("def10", docVOs[i].getDef10());
				map.put("def11", docVOs[i].getDef11());
				map.put("def12", docVOs[i].getDef12());
				map.put("def13", docVOs[i].getDef13());
				map.put("def14", docVOs[i].getDef14());
				map.put("def15", docVOs[i].getDef15());
				map.put("def16", docVOs[i].getDef16());
				map.put("def17", docVOs[i].getDef17());
				map.put("def18", docVOs[i].getDef18());
				map.put("def19", docVOs[i].getDef19());
				map.put("def20", docVOs[i].getDef20());										
				mapList.add(map);//缓存展示数据	
				
				String pkkey=key+docVOs[i].getPk();		
				bufDataMap.put(pkkey, docVOs[i]);//缓存全数据
			}
			mapListmap.put(key, mapList);
		}
	}
	/**
	 * Cache-only read under the key without conditions; returns null when nothing was loaded and
	 * never queries.
	 */
	public List<HashMap<String, String>> getRefDataFromCache(String docType) {
		String key = this.getCachePreKey()+docType;
		return mapListmap.get(key);
	}
		
}
