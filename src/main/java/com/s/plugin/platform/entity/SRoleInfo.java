/*
 * Holds a game role's identity, level, zone and balance. The constructor parses these from a
 * string map, and getPropertys turns them back into a fresh map; SPayInfo extends both steps.
 */
package com.s.plugin.platform.entity;

import com.s.core.entity.SEntityBase;

import java.util.HashMap;
import java.util.Map;

public class SRoleInfo extends SEntityBase {
	/** 角色ID */
	public String roleId;
	/** 角色名称 */
	public String roleName;
	/** 角色等级 */
	public int roleLevel;
	/** 角色VIP等级 */
	public int roleVipLevel;
	/** 区服ID */
	public String zoneId;
	/** 区服名称 */
	public String zoneName;
	/** 虚拟币余额 */
	public float balance;
	/** 是否新角色 */
	public boolean isNewRole;
	/** 工会/帮派名 */
	public String partyName;

	/**
	 * roleLevel, roleVipLevel and balance must be present and numeric, or parsing throws.
	 * isNewRole is optional: it is true only for "1" and stays false when absent.
	 */
	public SRoleInfo(Map<String, String> infos) {
		super(infos);
		roleId = infos.get("roleId");
		roleName = infos.get("roleName");
		roleLevel = Integer.parseInt(infos.get("roleLevel"));
		roleVipLevel = Integer.parseInt(infos.get("roleVipLevel"));
		zoneId = infos.get("zoneId");
		zoneName = infos.get("zoneName");
		balance = Float.parseFloat(infos.get("balance"));
		if(infos.get("isNewRole")!=null){
			isNewRole = Integer.parseInt(infos.get("isNewRole")) == 1;
		}
		partyName = infos.get("partyName");
	}

	@Override
	public Map<String, String> getPropertys() {

		// A new map is built on each call, so callers and subclasses can add entries freely.
		Map<String, String> propertys = new HashMap<String, String>();
		propertys.put("roleId", roleId);
		propertys.put("roleName", roleName);
		propertys.put("roleLevel", String.valueOf(roleLevel));
		propertys.put("roleVipLevel", String.valueOf(roleVipLevel));
		propertys.put("zoneId", zoneId);
		propertys.put("zoneName", zoneName);
		propertys.put("balance", String.valueOf(balance));
		// This is written as "true" or "false", not as the "1" that the constructor reads.
		propertys.put("isNewRole", String.valueOf(isNewRole));
		propertys.put("partyName", partyName);
		return propertys;
	}

	@Override
	public String toString() {
		return getPropertys().toString();
	}
}
