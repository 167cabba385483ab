/*
 * Serializable holder for a feature's name, icon and type. The setters can only be called from
 * within this package and skip values flagged by VerifyFields.isNull.
 */
package com.solbetor.finder.objects.response;

import com.solbetor.finder.utils.VerifyFields;

import java.io.Serializable;

public class FeatureEntry implements Serializable
{

	private String name;
	private String icon;
	private String type;

	/**
	 * Final, so a subclass can't change the null check.
	 */
	final void setName(String name) {
		if(!VerifyFields.isNull(name))
			this.name = name;
	}
	public String getName() {
		return name;
	}
	public String getIcon() {
		return icon;
	}
	final void setType(String type) {
		if(!VerifyFields.isNull(type))
			this.type = type;
	}
	public String getType() {
		return type;
	}
}
