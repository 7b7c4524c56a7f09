package landeria.enterprises;

/**
 * The app's local database helper. Product_List_Adapter only declares a field of this type and
 * calls no member of it, so it holds none yet.
 */
public class SQLiteAdapter {
}
