// Stand-in for OpenInstall's request context (SDK internal, not served).
package request

class RequestContext
