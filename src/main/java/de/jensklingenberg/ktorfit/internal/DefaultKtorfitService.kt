/*
 * Default KtorfitService with a lateinit ktorfitClient that throws if read before assignment;
 * setClient defers to the interface's default.
 */
package de.jensklingenberg.ktorfit.internal

public class DefaultKtorfitService : KtorfitService {

    override lateinit var ktorfitClient: Client

    override fun setClient(client: Client){
        super.setClient(client)
    }

}
