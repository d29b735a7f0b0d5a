package crypto

import java.security.Provider
import javax.crypto.Cipher

// Looks up Cipher engines by transformation name, from the given provider or any installed one.
class Lookup {
    fun getInstance(name: String, provider: Provider?): Cipher {
        return if (provider == null) Cipher.getInstance(name) else Cipher.getInstance(name, provider)
    }
}
