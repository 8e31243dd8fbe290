package alvivel.query;

import java.io.Serializable;

/**
 * <PRE>
 * Attributes:    NIL
 * Operations:    NIL
 * </PRE>
 *  This class defines types query Node can handle
 */
public class ConditionType implements Serializable {
    /**
     * These are plain int codes, so any other int passes wherever a condition type is expected.
     */
    public static final int COMPUTATIONAL_SENSITIVE  = 0 ;
    public static final int DATA_SENSITIVE           = 1  ;
    public static final int USER_DEFINED_TYPE        = 2  ;
    public static final int DEFAULT_TYPE             = 3 ;

}
