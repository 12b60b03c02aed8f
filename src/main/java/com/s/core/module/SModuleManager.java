/*
 * A process-wide registry of SModule instances, reached through a lazily created singleton. Adding
 * a module replaces one whose class name ends with the new module's class name.
 */
package com.s.core.module;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 模块管理
 * 
 */
public final class SModuleManager {	

	private List<SModule> modules = new ArrayList<SModule>();
	
	private static SModuleManager sInstance;
	
	public static SModuleManager getInstance(){
		if(sInstance == null){
			sInstance = new SModuleManager();
		}
		return sInstance;
	}
	
	public boolean addModule(SModule module){
		for (SModule m : modules) {
			// The loop breaks right after the removal so that it does not go on iterating the
			// modified list.
			if(m.getClass().getName().endsWith(module.getClass().getName())){
				modules.remove(m);
				break;
			}
		}
		return modules.add(module);
	}
	
	public SModule getModule(Class<?> c){
		SModule module = null;
		Iterator<SModule> iterator = modules.iterator();
		while (iterator.hasNext()) {
			module = iterator.next();
			// Modules are checked in registration order, so when several match a supertype, the
			// first one added wins.
			if (c.isAssignableFrom(module.getClass())) {
				return module;
			}
		}
		return null;
	}
}
