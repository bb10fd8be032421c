package org.elrolix.elrolix.provider;

/**
 * One test of a subject as listed by TestTopic.php: its id, its name and its time in minutes, all
 * kept as the Strings the server sends.
 */
public class TestProvider {

    String test_id, test_name, time;

    public TestProvider(String test_id, String test_name, String time) {
        this.test_id = test_id;
        this.test_name = test_name;
        this.time = time;
    }

    public String getId() {
        return test_id;
    }

    public String getName() {
        return test_name;
    }

    public String getTime() {
        return time;
    }
}
