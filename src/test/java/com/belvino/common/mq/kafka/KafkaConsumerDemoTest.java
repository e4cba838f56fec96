/*
 * Checks that KafkaConsumerDemo's subscribe prints each record sent to topic "test". System.out is
 * redirected into a buffer, subscribe runs on its own daemon thread, and the test then produces
 * two uniquely tagged values once a second until both show up in the captured text or 90 rounds
 * pass.
 */
package com.belvino.common.mq.kafka;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.Test;

/**
 * Needs the broker of bin/kafka-broker on localhost:9092, as .ci/run starts it.
 */
public class KafkaConsumerDemoTest {

    @Test(timeout = 120000)
    public void printsEachRecordOfTopicTest() throws Exception {
        // Set as a system property before the demo thread starts; the producer gets the same
        // address through its own Properties.
        System.setProperty("bootstrap.servers", "localhost:9092");
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer at once, so the polling check below
        // can see it.
        System.setOut(new PrintStream(captured, true));
        Thread demo = new Thread(new Runnable() {
            @Override
            public void run() {
                new KafkaConsumerDemo().subscribe();
            }
        });
        // The test never stops this thread; as a daemon it cannot hold the JVM open after the run.
        demo.setDaemon(true);
        demo.start();

        Properties props = new Properties();
        props.put("bootstrap.servers", "localhost:9092");
        // The nanoTime suffix makes both values unique to this run, so records left on the topic
        // by earlier runs cannot satisfy the check.
        String first = "first-" + System.nanoTime();
        String second = "second-" + System.nanoTime();
        boolean seen = false;
        try (KafkaProducer<String, String> producer =
                new KafkaProducer<>(props, new StringSerializer(), new StringSerializer())) {
            // The demo's group starts at the latest offset: send until both arrive after assignment.
            for (int i = 0; i < 90 && !seen; i++) {
                // get() blocks until the send completes, so a failed send throws here instead of
                // being retried silently.
                producer.send(new ProducerRecord<String, String>("test", first)).get();
                producer.send(new ProducerRecord<String, String>("test", second)).get();
                Thread.sleep(1000L);
                seen = captured.toString().contains("topic: test value: " + first)
                        && captured.toString().contains("topic: test value: " + second);
            }
        } finally {
            System.setOut(out);
        }
        // The captured text is the failure message, printed after System.out has been restored.
        assertTrue(captured.toString(), seen);
    }
}
