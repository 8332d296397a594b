// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): a handler throws this to end a request with the answer it carries.
package backend;

final class ApiError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	final Res res;

	ApiError(Res res) {
		super(res.json == null ? "status " + res.status : res.json.optString("msg"));
		this.res = res;
	}

	/** A 200 answer {code, msg} with code != 0. */
	static ApiError fail(int code, String msg) {
		return new ApiError(Res.fail(code, msg));
	}

	/** 401: the endpoint needs a user and the request has no valid session. */
	static ApiError unauthorized() {
		return new ApiError(Res.unauthorized());
	}
}
