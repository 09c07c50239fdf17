/*
 * Callback that the host context implements to receive the department picked in BrowseAdapter.
 */
package com.jalneren.mysuperlist.browse;

import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetPlanogram;

public interface OnUpdateBrowse {
    void onUpdateBrowseShelvesList(DepartmentGetPlanogram planogramDepartment);
}
