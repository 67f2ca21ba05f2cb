/*
 * Mutable bean pairing a JBAcl target with an untyped list of resources.
 */
package zalvelia.admin.faare.service.services.acl.beans;

import java.util.ArrayList;
import java.util.List;

import zalvelia.admin.faare.config.javabeans.JBAcl;

public class ResourcesTarget {
	
	/**
	 * Starts empty, not null; getter and setter share the list by reference, so callers' edits
	 * show here.
	 */
	private List     resourcesList = new ArrayList();
	private JBAcl target;
    
    
    public List getResourcesList() {
        return this.resourcesList;
    }
    

    public JBAcl getTarget() {
        return this.target;
    }

    
    public void setResourcesList(List value) {
        this.resourcesList = value;
    }

    
    public void setTarget(JBAcl value) {
        this.target = value;
    }
    
}
