/*
 * Serializable holder for an array of formula strings, shared by the public field and its
 * accessors.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 公式VO
 */
public class FormulaVO implements Serializable{
	public String[] formulas;

	public String[] getFormulas() {
		return formulas;
	}

	public void setFormulas(String[] formulas) {
		this.formulas = formulas;
	}

}
