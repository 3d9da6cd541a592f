/*
 * Selects which endpoint NetworkUtils.buildApiUrl puts in front of the query.
 */
package vi.tnt.studio.wifichua.wififree.preferences;

public enum RequestType {
    GET_WIFI,
    SHARE_WIFI,
    LUCKY_NUMBER
}
