package app.validation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The owner form's PESEL check: length, digits only, check digit. */
@RunWith(RobolectricTestRunner.class)
public class PeselValidationTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void malformedPeselsAreRefused() {
        assertTrue(IdentifierValidator.INSTANCE.isValidPesel("44051401359"));
        assertFalse(IdentifierValidator.INSTANCE.isValidPesel("44051401358"));
        assertFalse(IdentifierValidator.INSTANCE.isValidPesel("4405140135x"));
        assertFalse(IdentifierValidator.INSTANCE.isValidPesel("4405140135"));
    }
}
