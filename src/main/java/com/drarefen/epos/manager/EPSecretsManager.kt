/*
 * Keeps an in-memory map of Secret objects keyed by oid and sends the requests that create,
 * update, delete and list secrets. Each start method gets a request id from EPSecretRequest and
 * registers a listener on the shared EPRequestManager. That listener ignores events for other ids
 * and unregisters itself on the first completion or error for its own id. Successful create and
 * update calls then run startGetSecrets to refresh the list before reporting success, so
 * SCOPE_NAME must be set first.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.extension.request
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.Secret
import com.drarefen.epos.parsers.JSONOidParser
import com.drarefen.epos.provider.secret.EPSecretRequest
import com.drarefen.epos.requests.EPRequestManager
import java.io.ByteArrayInputStream

class EPSecretsManager : EPOSManager {
	companion object {
        /**
         * Volatile makes a stored instance visible to threads that read INSTANCE without taking
         * the lock.
         */
        @Volatile
        private var INSTANCE: EPSecretsManager? = null

		@JvmStatic
        fun getInstance(): EPSecretsManager {
            return INSTANCE ?: synchronized(this) {
                EPSecretsManager().also { INSTANCE = it }
            }
        }

		/**
		 * startGetSecrets throws IllegalArgumentException while this is empty, so it must be
		 * assigned before any refresh, including the ones that create and update trigger.
		 */
		@JvmField
		var SCOPE_NAME = ""
	}

	/**
	 * Keyed by oid, so adding a secret whose oid is already present replaces the earlier entry.
	 */
	private val secrets = hashMapOf<String, Secret>()

	override fun clear() { secrets.clear() }
	
	override fun initialize() {}

	/**
	 * Replaces all contents; with duplicate oids in the list, the last one wins, and an empty list
	 * leaves the map empty.
	 */
	fun setSecrets(list: ArrayList<Secret>) {
		this.secrets.clear()
		list.forEach { addSecretToManager(it) }
	}

	fun addSecretToManager(secret: Secret) { secrets[secret.oid] = secret }

	/**
	 * Returns the map's live values view, so later changes to the map show through it.
	 */
	fun getSecrets(): Collection<Secret> { return secrets.values }

	internal fun removeSecret(secretOid: String) { secrets.remove(secretOid) }

	fun startCreateSecret(secret: Secret, callback: ((Boolean, EPError?) -> Unit)? = null): Int {
		val reqId = EPSecretRequest.createSecret(secret)
		val listener = object : EPRequestManager.EPRequestManagerListener {
			override fun onRequestStarted(requestId: Int, path: String) {}

			override fun onRequestComplete(requestId: Int, content: ByteArray?, path: String?, headers: Map<String, String>?) {
				// The listener hears every request on the shared manager, so results for other ids
				// are skipped.
				if (requestId != reqId) return
				EPRequestManager.getInstance().unregisterListener(this)
				// A null body counts as failure without parsing; failure here passes a null error,
				// unlike the network-error path.
				val result = content != null && JSONOidParser()
					.parse(ByteArrayInputStream(content))
				if (!result) { callback?.invoke(false, null) }
				else this@EPSecretsManager.startGetSecrets { _, _ -> callback?.invoke(true, null) }
			}

			override fun onRequestError(networkError: EposError.Network) {
				if (networkError.requestId != reqId) return
				EPRequestManager.getInstance().unregisterListener(this)
				callback?.invoke(false, EPError(networkError.statusCode.toString(), networkError.details))
			}
		}
		EPRequestManager.getInstance().registerListener(listener)
		return reqId
	}

	fun startUpdateSecret(secret: Secret, callback: (Boolean, EPError?) -> Unit): Int {
		val reqId = EPSecretRequest.updateSecret(secret)
		val listener = object : EPRequestManager.EPRequestManagerListener {
			override fun onRequestStarted(requestId: Int, path: String) {}

			override fun onRequestComplete(requestId: Int, content: ByteArray?, path: String?, headers: Map<String, String>?) {
				if (requestId != reqId) return
				EPRequestManager.getInstance().unregisterListener(this)
                // Any completion counts as success; the response body is not inspected.
                this@EPSecretsManager.startGetSecrets { _, _ -> callback(true, null) }
			}

			override fun onRequestError(networkError: EposError.Network) {
				if (networkError.requestId != reqId) return
				EPRequestManager.getInstance().unregisterListener(this)
				callback(false, EPError(networkError.statusCode.toString(), networkError.details))
			}
		}
		EPRequestManager.getInstance().registerListener(listener)
		return reqId
	}

	fun updateSecretValue(secretOid: String, value: String, callback: (Boolean, EPError?) -> Unit): Int {
		val requestId = EPSecretRequest.updateSecretValue(secretOid, value)
		// The first lambda refreshes and then reports true; the second reports false with the
		// error it receives.
		requestId.request({ this@EPSecretsManager.startGetSecrets { _, _ -> callback(true, null) } }, { _, error -> callback(false, error) })
		return requestId
	}

	/**
	 * Only sends the request and returns its id; no listener is registered and the local map is
	 * left unchanged.
	 */
	fun startDeleteSecret(secretOid: String) = EPSecretRequest.deleteSecret(secretOid)

	fun startGetSecrets(callback: ((List<Secret>, EPError?) -> Unit)? = null): Int {
		// Thrown before any request is made or listener registered.
		if (SCOPE_NAME.isEmpty()) throw IllegalArgumentException("set a valid scope Name. Ex: Google.smarthome")
		val reqId = EPSecretRequest.getSecrets(SCOPE_NAME)
		val listener = object : EPRequestManager.EPRequestManagerListener {
			override fun onRequestStarted(requestId: Int, path: String) {}

			override fun onRequestComplete(requestId: Int, content: ByteArray?, path: String?, headers: Map<String, String>?) {
				if (requestId != reqId) return
				EPRequestManager.getInstance().unregisterListener(this)
				// A null body yields an empty list with no error; otherwise the body goes to
				// InitParserManager and the callback gets a snapshot of this manager's values.
				if (content != null) {
					InitParserManager.getInstance().processSecrets(content, headers)
					callback?.invoke(this@EPSecretsManager.getSecrets().toList(), null)
				} else callback?.invoke(emptyList(), null)
			}

			override fun onRequestError(networkError: EposError.Network) {
				if (networkError.requestId != reqId) return
				EPRequestManager.getInstance().unregisterListener(this)
				callback?.invoke(emptyList(), EPError(networkError.statusCode.toString(), networkError.details))
			}
		}
		EPRequestManager.getInstance().registerListener(listener)
		return reqId
	}
}
