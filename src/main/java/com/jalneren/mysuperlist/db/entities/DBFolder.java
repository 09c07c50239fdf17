/*
 * Maps one row of the "folders" table through ORMLite and links the rows into a tree. Each folder
 * is keyed by a string the caller chooses and points to its parent row. Its children come back as
 * a lazily loaded collection, sorted by their serialInParent. That collection is read from the
 * children's parent column, so a child shows up under a folder only once its parentFolder is set
 * to that folder and it is saved. A map from strings to int arrays is stored with the row as one
 * serialized value.
 */
package com.jalneren.mysuperlist.db.entities;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;

@DatabaseTable(tableName = "folders")
public class DBFolder {

    public static final String COLUMN_NAME_FRIENDLY_NAME_PK = "friendlyName";
    public static final String COLUMN_NAME_PARENT_FOLDER_ID = "parent_folder_id";
    public static final String COLUMN_NAME_DIRECT_CHILDREN_FOLDERS_ID = "direct_children_folders_id";

    public static final String COLUMN_NAME_SERIAL_IN_PARENT = "serialInParent";

    /**
     * Primary key supplied by the caller, not generated, so creating a second folder with the same
     * friendlyName collides with the row already stored.
     */
    @DatabaseField(columnName = COLUMN_NAME_FRIENDLY_NAME_PK, id = true)
    private String friendlyName;

    /**
     * Only the parent's key is stored in this column, so a folder read back holds a parent with
     * just friendlyName filled in until it is refreshed. A null parent is stored as a null column.
     */
    @DatabaseField(columnName = COLUMN_NAME_PARENT_FOLDER_ID, foreign = true)
    private DBFolder parentFolder;

    @DatabaseField
    private String displayName;

    @DatabaseField(columnName = COLUMN_NAME_SERIAL_IN_PARENT)
    private int serialInParent;

    /**
     * Written as one Java-serialized value, so its contents can't be filtered in SQL and the whole
     * map is rewritten on each update.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, int[]> productsByStore;

    /**
     * Not loaded with the folder: each iteration queries the rows whose parent column holds this
     * folder's key, ascending by serialInParent. It stays null on instances built with the
     * constructors and is only set on folders read through a DAO.
     */
    @ForeignCollectionField(columnName = COLUMN_NAME_DIRECT_CHILDREN_FOLDERS_ID, eager = false, orderAscending = true,
            orderColumnName = COLUMN_NAME_SERIAL_IN_PARENT)
    private ForeignCollection<DBFolder> directFolders;

    /**
     * ORMLite calls this to build instances when it reads rows.
     */
    public DBFolder() {

    }

    public DBFolder(String friendlyName, DBFolder parentFolder, String displayName, int serialInParent,
            HashMap<String, int[]> productsByStore) {

        this.friendlyName = friendlyName;
        this.parentFolder = parentFolder;
        this.displayName = displayName;
        this.serialInParent = serialInParent;
        this.productsByStore = productsByStore;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public DBFolder getParentFolder() {
        return parentFolder;
    }

    public void setParentFolder(DBFolder parentFolder) {
        this.parentFolder = parentFolder;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getSerialInParent() {
        return serialInParent;
    }

    public void setSerialInParent(int serialInParent) {
        this.serialInParent = serialInParent;
    }

    public HashMap<String, int[]> getProductsByStore() {
        return productsByStore;
    }

    public void setProductsByStore(HashMap<String, int[]> productsByStore) {
        this.productsByStore = productsByStore;
    }

    public ForeignCollection<DBFolder> getDirectFolders() {
        return directFolders;
    }

}
