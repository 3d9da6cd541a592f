/*
 * Names the two HTTP verbs, POST and GET, as constants.
 */
package vi.tnt.studio.wifichua.wififree.preferences;

public enum HttpMethod {
    POST,
    GET
}
