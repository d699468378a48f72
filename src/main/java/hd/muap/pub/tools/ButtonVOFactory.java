/*
 * Turns an IBillButton code into a button definition: each known code selects a matching IButtonVO
 * implementation, and that object's getButtonVO supplies the ButtonDefVO returned. A new button
 * object is created on every call.
 */
package hd.muap.pub.tools;

import hd.itf.muap.pub.IBillButton;
import hd.itf.muap.pub.IButtonVO;
import hd.muap.vo.button.AddBtnVO;
import hd.muap.vo.button.AddLineBtnVO;
import hd.muap.vo.button.ApproveBtnVO;
import hd.muap.vo.button.ButtonDefVO;
import hd.muap.vo.button.CancelBtnVO;
import hd.muap.vo.button.DelLineBtnVO;
import hd.muap.vo.button.DeleteBtnVO;
import hd.muap.vo.button.EditBodyBtnVO;
import hd.muap.vo.button.EditBtnVO;
import hd.muap.vo.button.GenNextBtnVO;
import hd.muap.vo.button.QueryBtnVO;
import hd.muap.vo.button.RefAddBtnVO;
import hd.muap.vo.button.RefreshBtnVO;
import hd.muap.vo.button.SaveBtnVO;
import hd.muap.vo.button.ShowBodyBtnVO;
import hd.muap.vo.button.SwitchBtnVO;
import hd.muap.vo.button.UnApproveBtnVO;
import hd.muap.vo.button.UpgradeBtnVO;

/***
 * 按钮模板生成工厂
 * 
 */
public class ButtonVOFactory {
	/**
	 * Codes are compared one by one in this fixed order; if two IBillButton constants share a
	 * value, the first branch listed wins.
	 */
	public static ButtonDefVO build(int btn)   {
		IButtonVO btnVO=null;
		if (btn == IBillButton.Save) {
			btnVO = new SaveBtnVO();
		} else if (btn == IBillButton.Add) {
			btnVO = new AddBtnVO();
		} else if (btn == IBillButton.Cancel) {
			btnVO = new CancelBtnVO();
		} else if (btn == IBillButton.Delete) {
			btnVO = new DeleteBtnVO();
		} else if (btn == IBillButton.Query) {
			btnVO = new QueryBtnVO();
		} else if (btn == IBillButton.Edit) {
			btnVO = new EditBtnVO();
		} else if (btn == IBillButton.AddLine) {
			btnVO = new AddLineBtnVO();
		} else if (btn == IBillButton.DelLine) {
			btnVO = new DelLineBtnVO();
		} else if (btn == IBillButton.Switch) {
			btnVO = new SwitchBtnVO();
		} else if (btn == IBillButton.Refresh) {
			btnVO = new RefreshBtnVO();
		} else if (btn == IBillButton.Approve) {
			btnVO = new ApproveBtnVO();
		} else if (btn == IBillButton.UnApprove) {
			btnVO = new UnApproveBtnVO();
		} else if (btn == IBillButton.UpGrade) {
			btnVO = new UpgradeBtnVO();
		} else if (btn == IBillButton.ShowBody) {
			btnVO=new ShowBodyBtnVO();
		} else if (btn == IBillButton.EditBody) {
			btnVO=new EditBodyBtnVO();
		}else if (btn == IBillButton.RefAdd) {
			btnVO=new RefAddBtnVO();
		}else if (btn == IBillButton.GenNext) {
			btnVO=new GenNextBtnVO();
		}
		// The code must be one of those listed: any other value leaves btnVO null, and this call
		// throws NullPointerException.
		return btnVO.getButtonVO();
	}

}
