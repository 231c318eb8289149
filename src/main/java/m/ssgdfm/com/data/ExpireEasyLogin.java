/*
 * Response type that adds nothing to SsgDfsResponse's result code and message.
 */
package m.ssgdfm.com.data;

public final class ExpireEasyLogin extends SsgDfsResponse {

}
