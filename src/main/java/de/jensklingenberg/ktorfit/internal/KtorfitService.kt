package de.jensklingenberg.ktorfit.internal

/**
 * What a generated API implementation needs: the client its requests go through.
 */
public interface KtorfitService {
    public var ktorfitClient: Client

    public fun setClient(client: Client) {
        ktorfitClient = client
    }
}
