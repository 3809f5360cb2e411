// Stand-in for the host platform: loads the plug-in, registers its components, serves its web API
// and its parameters forms, or runs one component and exits. Usage is in the README.
package com.valdador.pwfl.host;

import java.util.List;

import org.springframework.boot.DefaultApplicationArguments;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

@SpringBootApplication(scanBasePackages = {"com.valdador.pwfl.host", "com.valdador.plugn.plus_mbank_integration"})
public class StandInHost {

    public static void main(String[] args) {
        List<String> command = new DefaultApplicationArguments(args).getNonOptionArgs();
        SpringApplication application = new SpringApplication(StandInHost.class);
        if (command.isEmpty()) {
            application.run(args);
            return;
        }
        application.setWebApplicationType(WebApplicationType.NONE);
        ConfigurableApplicationContext context = application.run(args);
        int exitCode = context.getBean(ComponentRunner.class).runCommand(command);
        System.exit(SpringApplication.exit(context, () -> exitCode));
    }
}
