/*
 * Plain holder for one history record: name, description, reward, issued value, expiry date and
 * time, and issue time, all kept as text. Each setter keeps the old value when VerifyFields.isNull
 * flags the new one, so a missing value never clears a field already set. The fields are only set
 * through these setters; there is no parsing in this class.
 */
package com.solbetor.finder.objects.response;

import com.solbetor.finder.utils.VerifyFields;

public class HistoryEntry {
	private String name;
	private String description;
	private String reward;
	private String issued;
	private String expiredDate;
	private String expiredTime;
	private String issueTime;

	public void setName(String name) {
		if(!VerifyFields.isNull(name))
			this.name = name;
	}
	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		if(!VerifyFields.isNull(description))
			this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setReward(String reward) {
		if(!VerifyFields.isNull(reward))
			this.reward = reward;
	}
	public String getReward() {
		return reward;
	}
	public void setIssued(String issued) {
		if(!VerifyFields.isNull(issued))
			this.issued = issued;
	}
	public String getIssued() {
		return issued;
	}
	public void setExpiredDate(String expiredDate) {
		if(!VerifyFields.isNull(expiredDate))
			this.expiredDate = expiredDate;
	}
	public String getExpiredDate() {
		return expiredDate;
	}
	public void setExpiredTime(String expiredTime) {
		if(!VerifyFields.isNull(expiredTime))
			this.expiredTime = expiredTime;
	}
	public String getExpiredTime() {
		return expiredTime;
	}
	public void setIssueTime(String issueTime) {
		if(!VerifyFields.isNull(issueTime))
			this.issueTime = issueTime;
	}
	public String getIssueTime() {
		return issueTime;
	}
}
